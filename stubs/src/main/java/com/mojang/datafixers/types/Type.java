// Stand-in for DataFixerUpper com.mojang.datafixers.types.Type (only named, never built here)
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
