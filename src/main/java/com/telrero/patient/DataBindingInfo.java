/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.telrero.patient;

public class DataBindingInfo {
}
