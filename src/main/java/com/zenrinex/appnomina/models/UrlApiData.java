/*
 * Holds the settings that point the app at its API: the base URL, two store links, a logo, five
 * colours, three e-mail addresses, two version strings and an update timestamp. An instance can be
 * filled by the full constructor, field by field through setters, or copied from a stored UrlApi
 * row. The URL getters normalise the trailing slash. The timestamp is kept as text in the
 * "yyyy-MM-dd HH:mm:ss" pattern and converted to and from Date on demand.
 */
package com.zenrinex.appnomina.models;

import com.zenrinex.appnomina.room.UrlApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UrlApiData {
    private String url_api, link_ios, link_android, logo;
    private String actualizado;
    private String colorPrimario, colorPrimarioTransparente, colorSecundario, colorFondo, colorTexto;
    private String emailFaltas, emailRetardos, emailVacaciones;
    private String versionUltima, versionActual;

    /**
     * The parameter order puts link_android before link_ios, unlike the field declarations, so
     * positional callers must follow this list.
     */
    public UrlApiData(String url_api, String link_android, String link_ios, String logo, String actualizado,
                      String colorPrimario, String colorPrimarioTransparente, String colorSecundario, String colorFondo, String colorTexto,
                      String emailFaltas, String emailRetardos, String emailVacaciones, String versionUltima, String versionActual){
        this.url_api = url_api;
        this.link_android = link_android;
        this.link_ios = link_ios;
        this.logo = logo;
        this.actualizado = actualizado;

        this.colorPrimario = colorPrimario;
        this.colorPrimarioTransparente = colorPrimarioTransparente;
        this.colorSecundario = colorSecundario;
        this.colorFondo = colorFondo;
        this.colorTexto = colorTexto;

        this.emailFaltas = emailFaltas;
        this.emailRetardos = emailRetardos;
        this.emailVacaciones = emailVacaciones;

        this.versionUltima = versionUltima;
        this.versionActual = versionActual;
    }

    public UrlApiData() {
    }

    /**
     * Copies every field of the row except the two version strings, which stay null; call their
     * setters before getVersionActualDouble or getVersionUltimaDouble parse them.
     */
    public UrlApiData(UrlApi datos) {
        this.url_api = datos.url_api;
        this.link_android = datos.link_android;
        this.link_ios = datos.link_ios;
        this.logo = datos.logo;

        this.colorPrimario = datos.colorPrimario;
        this.colorPrimarioTransparente = datos.colorPrimarioTransparente;
        this.colorSecundario = datos.colorSecundario;
        this.colorFondo = datos.colorFondo;
        this.colorTexto = datos.colorTexto;

        this.actualizado = datos.actualizado;

        this.emailFaltas = datos.emailFaltas;
        this.emailRetardos = datos.emailRetardos;
        this.emailVacaciones = datos.emailVacaciones;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Appends "/" only when the last character is not already one, e.g. "a/b" becomes "a/b/" while
     * "a/b/" is returned as is; Retrofit's builder requires a base URL ending in a slash. An empty
     * url_api throws StringIndexOutOfBoundsException and a null one throws NullPointerException.
     */
    public String getUrl_api() {
        if(url_api.substring(url_api.length() - 1).equals("/"))
            return url_api;
        else
            return url_api + "/";
    }

    /**
     * Strips at most one trailing slash: "a/b/" becomes "a/b" and "a/b//" becomes "a/b/"; empty
     * and null values throw as in getUrl_api.
     */
    public String getUrl_api_noSlashAtEnd() {
        if(url_api.substring(url_api.length() - 1).equals("/"))
            return url_api.substring(0, url_api.length() - 1);
        else
            return url_api;
    }

    public void setUrl_api(String url_api) {
        this.url_api = url_api;
    }

    public String getLink_android() {
        return link_android;
    }

    public void setLink_android(String link_android) {
        this.link_android = link_android;
    }

    public String getLink_ios() {
        return link_ios;
    }

    public void setLink_ios(String link_ios) {
        this.link_ios = link_ios;
    }

    public String getActualizadoToString() {
        return actualizado;
    }

    /**
     * An empty string means no timestamp and yields null. Otherwise the text is parsed with the
     * default locale and time zone, and a malformed value surfaces as an unchecked
     * RuntimeException wrapping the ParseException. A null field throws NullPointerException.
     */
    public Date getActualizado() {
        if (actualizado.isEmpty()) {
            return null;
        }

        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(actualizado);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public void setActualizado(String actualizado) {
        this.actualizado = actualizado;
    }

    /**
     * Writes the same pattern that getActualizado reads, so values round-trip to whole seconds and
     * milliseconds are dropped.
     */
    public void setActualizado(Date actualizado) {
        this.actualizado = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(actualizado);
    }

    public String getColorPrimario() {
        return colorPrimario;
    }

    public void setColorPrimario(String colorPrimario) {
        this.colorPrimario = colorPrimario;
    }

    public String getColorPrimarioTransparente() {
        return colorPrimarioTransparente;
    }

    public void setColorPrimarioTransparente(String colorPrimarioTransparente) {
        this.colorPrimarioTransparente = colorPrimarioTransparente;
    }

    public String getColorSecundario() {
        return colorSecundario;
    }

    public void setColorSecundario(String colorSecundario) {
        this.colorSecundario = colorSecundario;
    }

    public String getColorFondo() {
        return colorFondo;
    }

    public void setColorFondo(String colorFondo) {
        this.colorFondo = colorFondo;
    }

    public String getColorTexto() {
        return colorTexto;
    }

    public void setColorTexto(String colorTexto) {
        this.colorTexto = colorTexto;
    }

    public String getEmailFaltas() {
        return emailFaltas;
    }

    public void setEmailFaltas(String emailFaltas) {
        this.emailFaltas = emailFaltas;
    }

    public String getEmailRetardos() {
        return emailRetardos;
    }

    public void setEmailRetardos(String emailRetardos) {
        this.emailRetardos = emailRetardos;
    }

    public String getEmailVacaciones() {
        return emailVacaciones;
    }

    public void setEmailVacaciones(String emailVacaciones) {
        this.emailVacaciones = emailVacaciones;
    }

    public String getVersionUltima() {
        return versionUltima;
    }

    public void setVersionUltima(String versionUltima) {
        this.versionUltima = versionUltima;
    }

    public String getVersionActual() {
        return versionActual;
    }

    public void setVersionActual(String versionActual) {
        this.versionActual = versionActual;
    }

    /**
     * Parses the text on each call, e.g. "1.5" gives 1.5; null throws NullPointerException and
     * non-numeric text throws NumberFormatException, as in getVersionUltimaDouble.
     */
    public double getVersionActualDouble() {
        return Double.parseDouble(versionActual);
    }

    public double getVersionUltimaDouble() {
        return Double.parseDouble(versionUltima);
    }
}
