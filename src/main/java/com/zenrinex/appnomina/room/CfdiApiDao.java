/*
 * Declares the queries on cfdiapi. Each filters by clave with LIKE, so a value containing % or _
 * can match several keys, and matching ignores ASCII case. Lists come back newest year first, and
 * within a year newest period first.
 */
package com.zenrinex.appnomina.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CfdiApiDao {
    @Query("SELECT * FROM cfdiapi WHERE clave LIKE :cve ORDER BY anio DESC, periodo DESC")
    List<CfdiApi> getAllCfdis(String cve);

    /**
     * LIMIT 1 after the descending order yields the latest period of the latest year, or null when
     * no row matches.
     */
    @Query("SELECT * FROM cfdiapi WHERE clave LIKE :cve ORDER BY anio DESC, periodo DESC LIMIT 1")
    CfdiApi getLastCfdi(String cve);

    /**
     * From period periodoInicial of anioInicial to period periodoFinal of anioFinal. For example,
     * 2022/5 to 2023/2 returns periods 5 and later of 2022 plus periods 1..2 of 2023.
     */
    @Query("SELECT * FROM cfdiapi WHERE clave LIKE :cve AND anio >= :anioInicial AND anio <= :anioFinal AND (anio > :anioInicial OR periodo >= :periodoInicial) AND (anio < :anioFinal OR periodo <= :periodoFinal) ORDER BY anio DESC, periodo DESC")
    List<CfdiApi> getAllCfdis(String cve, int anioInicial, int periodoInicial, int anioFinal, int periodoFinal);

    /**
     * GROUP BY leaves one entry per distinct year.
     */
    @Query("SELECT anio FROM cfdiapi WHERE clave LIKE :cve GROUP BY anio ORDER BY anio DESC")
    int[] getAnios(String cve);

    /**
     * Uses the same range test as the ranged getAllCfdis, e.g. 2023/2 to 2023/6 keeps only periods
     * 2 to 6 of 2023 because both year bounds are equal. It then keeps only unseen rows.
     */
    @Query("SELECT * FROM cfdiapi WHERE clave LIKE :cve AND anio >= :anioInicial AND anio <= :anioFinal AND (anio > :anioInicial OR periodo >= :periodoInicial) AND (anio < :anioFinal OR periodo <= :periodoFinal) AND visto = 0 ORDER BY anio DESC, periodo DESC")
    List<CfdiApi> getAllCfdisSoloNuevos(String cve, int anioInicial, int periodoInicial, int anioFinal, int periodoFinal);

    @Query("SELECT COUNT(*) FROM cfdiapi WHERE clave LIKE :cve AND visto = 0")
    int getNoCfdiNews(String cve);

    /**
     * A row with an existing (clave, anio, periodo) is replaced whole, so its stored visto is
     * overwritten by the value passed in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CfdiApi... cfdiApi);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateCfdiApi(CfdiApi cfdiApi);

    @Query("DELETE FROM cfdiapi WHERE clave LIKE :cve")
    void deleteAll(String cve);

    @Delete()
    void delete(CfdiApi cfdiApi);
}
