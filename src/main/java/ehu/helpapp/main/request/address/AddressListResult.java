/*
 * Response whose communitys field carries a list of Address entries.
 */
package ehu.helpapp.main.request.address;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;

import java.util.List;

public class AddressListResult extends Result {
    public List<Address> communitys;
}
