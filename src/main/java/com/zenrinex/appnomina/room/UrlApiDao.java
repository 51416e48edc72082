/*
 * Declares lookup by idEmpresa, listing, insert, update and delete for UrlApi records.
 */
package com.zenrinex.appnomina.room;

import java.util.List;

public interface UrlApiDao {
    UrlApi getEmpresa(int idEmpresa);

    List<UrlApi> getAll();

    void insertAll(UrlApi... urlApis);

    void updateUrlApi(UrlApi urlApi);

    void delete(UrlApi urlApi);
}
