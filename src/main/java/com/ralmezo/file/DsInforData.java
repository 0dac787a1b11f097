/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.ralmezo.file;

public class DsInforData
{
}
