/*
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
package com.telrero.patient.adapter;

public class InspectionBloodAdapterNew  {

}
