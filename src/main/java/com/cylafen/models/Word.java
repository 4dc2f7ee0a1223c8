package com.cylafen.models;

// One row of the words table
public class Word {
	public int id;
	public String word;
	public String translation;
	/**
	 * 1 marks a favourite, 0 otherwise.
	 */
	public int fav;
}
