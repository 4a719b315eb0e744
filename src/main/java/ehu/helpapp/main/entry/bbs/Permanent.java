/*
 * An NResult parameterized with Address, giving that response shape its own concrete class.
 */
package ehu.helpapp.main.entry.bbs;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.user.Address;

public class Permanent extends NResult<Address> {
}
