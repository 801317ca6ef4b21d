/*
 * Empty class with no fields, so an instance signals only by its type.
 */
package com.rallalio.historystory.bean;

public class LoginEvent {
}
