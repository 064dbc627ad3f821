// Stand-in for Brigadier com.mojang.brigadier.Message
package com.mojang.brigadier;

public interface Message {
    String getString();
}
