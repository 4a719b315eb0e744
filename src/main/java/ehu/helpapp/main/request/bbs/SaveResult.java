/*
 * An NResult specialised to Integer, with no fields or methods of its own.
 */
package ehu.helpapp.main.request.bbs;

import ehu.helpapp.main.entry.NResult;

public class SaveResult extends NResult<Integer> {

}
