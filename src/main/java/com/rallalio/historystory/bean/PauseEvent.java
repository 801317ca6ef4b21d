/*
 * Has no fields; only the class itself carries meaning to a receiver.
 */
package com.rallalio.historystory.bean;

public class PauseEvent {
}
