/*
 * Unchecked exception with no members of its own.
 */
package com.yy.iheima.content.db;

public class InvalidDataException extends RuntimeException {

}
