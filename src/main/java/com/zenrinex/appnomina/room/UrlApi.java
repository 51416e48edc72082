/*
 * Holds one record keyed by idEmpresa: a URL, two platform links, a logo, five color strings, an
 * actualizado value and three email addresses. All fields are public and set by the single
 * constructor.
 */
package com.zenrinex.appnomina.room;

public class UrlApi {
    public int idEmpresa;
    public String url_api;
    public String link_android;
    public String link_ios;
    public String logo;
    public String colorPrimario;
    public String colorPrimarioTransparente;
    public String colorSecundario;
    public String colorFondo;
    public String colorTexto;
    public String actualizado;
    public String emailFaltas;
    public String emailRetardos;
    public String emailVacaciones;

    public UrlApi(int idEmpresa, String url_api, String link_android, String link_ios, String logo, String colorPrimario, String colorPrimarioTransparente, String colorSecundario, String colorFondo, String colorTexto, String actualizado, String emailFaltas, String emailRetardos, String emailVacaciones) {
        this.idEmpresa = idEmpresa;
        this.url_api = url_api;
        this.link_android = link_android;
        this.link_ios = link_ios;
        this.logo = logo;
        // The five color fields are never null after construction, because a null argument becomes
        // the empty string. The other strings are stored as given and may be null.
        this.colorPrimario = colorPrimario == null ? "" : colorPrimario;
        this.colorPrimarioTransparente = colorPrimarioTransparente == null ? "" : colorPrimarioTransparente;
        this.colorSecundario = colorSecundario == null ? "" : colorSecundario;
        this.colorFondo = colorFondo == null ? "" : colorFondo;
        this.colorTexto = colorTexto == null ? "" : colorTexto;
        this.actualizado = actualizado;
        this.emailFaltas = emailFaltas;
        this.emailRetardos = emailRetardos;
        this.emailVacaciones = emailVacaciones;
    }
}
