/*
 * Declares a public class with no fields or methods.
 */
package com.dalmeNo.Data;

/**
 * Only Java's implicit no-argument constructor exists, so instances hold no state.
 */
public class Data {
}
