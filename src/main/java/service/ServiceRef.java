/*
 * Wraps a DataStorageHelper in a DbQuery built with the argument 4.
 */
package service;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import base.DbQuery;

public final class ServiceRef extends DbQuery {

    public final DataStorageHelper service;

    public ServiceRef(DataStorageHelper service) {
        super(4);
        this.service = service;
    }
}
