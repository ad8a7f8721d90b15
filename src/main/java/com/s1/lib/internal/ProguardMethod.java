package com.s1.lib.internal;

/** Marks classes whose members are called by name, so an obfuscator keeps them. */
public interface ProguardMethod {
}
