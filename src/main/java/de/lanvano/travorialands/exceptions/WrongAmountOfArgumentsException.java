/*
 * Unchecked exception with only a serialization id, so callers need not declare it.
 */
package de.lanvano.travorialands.exceptions;

public class WrongAmountOfArgumentsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
