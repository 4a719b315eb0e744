/*
 * Holds the parsed reply of a fresh-goods list query as a public list of Fresh items that the list
 * and search requests both produce.
 */
package ehu.helpapp.main.request.shop.freshlist;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.Fresh;

import java.util.ArrayList;

public class FreshListResult extends Result {

	public ArrayList<Fresh> freshs;
}
