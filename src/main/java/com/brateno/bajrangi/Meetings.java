/*
 * Declares no fields or methods, so every instance is stateless.
 */
package com.brateno.bajrangi;

public class Meetings {
}
