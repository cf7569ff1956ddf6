/*
 * Declares an empty class with no fields or methods.
 */
package com.norrilor.activity;

public class OAuthConstant{
	
}
