// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.language.I18n (translated text of a key)
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

public class I18n {
    public static String m_118938_(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }
}
