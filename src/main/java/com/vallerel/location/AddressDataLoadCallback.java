/*
 * Callback through which AddressDataRepo reports a loaded province tree or a load failure.
 */
package com.vallerel.location;

import com.vallerel.commonbean.CityModel;

import java.util.List;

public interface AddressDataLoadCallback {
    void onAddressDataLoaded(List<CityModel> addressDataList);
    void onAddressDataLoadFailed(Throwable e);
}
