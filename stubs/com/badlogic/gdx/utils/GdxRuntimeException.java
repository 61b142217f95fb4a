// Stand-in for libGDX utils.GdxRuntimeException.
package com.badlogic.gdx.utils;

/**
 * Lacks libGDX's Throwable-only constructor.
 */
public class GdxRuntimeException extends RuntimeException {
    public GdxRuntimeException(String message) { super(message); }
    public GdxRuntimeException(String message, Throwable cause) { super(message, cause); }
}
