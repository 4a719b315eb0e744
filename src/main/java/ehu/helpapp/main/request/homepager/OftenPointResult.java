/*
 * Reply model for the often-fresh request holding a list of OftenPointFresh entries, with a getter
 * and setter that store and return the list unchanged.
 */
package ehu.helpapp.main.request.homepager;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.homepager.OftenPointFresh;

import java.util.ArrayList;

public class OftenPointResult extends Result {
	private ArrayList<OftenPointFresh> oftenFreshs;

	public ArrayList<OftenPointFresh> getOftenFreshs() {
		return oftenFreshs;
	}

	public void setOftenFreshs(ArrayList<OftenPointFresh> oftenFreshs) {
		this.oftenFreshs = oftenFreshs;
	}

}
