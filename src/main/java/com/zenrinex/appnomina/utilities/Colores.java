/*
 * Holds five theme colours (primario, primarioTransparente, secundario, fondo, texto) as hex
 * strings and turns them into Android ARGB ints on request. The constructor fills a field from
 * getColorDefault only when its argument is null or empty. setColoresADefault always resets all
 * five to the defaults. setColores and the single setters store values as given. Each ARGB getter
 * passes its string through hex2Argb, so a malformed string fails only when that getter is called,
 * not when it is stored.
 */
package com.zenrinex.appnomina.utilities;

import android.graphics.Color;

public class Colores {
    /**
     * Keys for getColorDefault; each constant maps to one built-in colour string.
     */
    enum COLOR_DEFAULT
    {
        PRIMARIO,
        PRIMARIO_TRANSPARENTE,
        SECUNDARIO,
        FONDO,
        TEXTO
    }

    private String primario;
    private String primarioTransparente;
    private String secundario;
    private String fondo;
    private String texto;

    public Colores(String primario, String primarioTransparente, String secundario,
                   String fondo, String texto) {
        // Null and empty both fall back to the default; a string of spaces is not empty and is
        // kept as is.
        this.primario = ( primario == null || primario.isEmpty() ) ? getColorDefault(COLOR_DEFAULT.PRIMARIO) : primario;
        this.primarioTransparente = ( primarioTransparente == null || primarioTransparente.isEmpty() ) ? getColorDefault(COLOR_DEFAULT.PRIMARIO_TRANSPARENTE) : primarioTransparente;
        this.secundario = ( secundario == null || secundario.isEmpty() ) ? getColorDefault(COLOR_DEFAULT.SECUNDARIO) : secundario;
        this.fondo = ( fondo == null || fondo.isEmpty() ) ? getColorDefault(COLOR_DEFAULT.FONDO) : fondo;
        this.texto = ( texto == null || texto.isEmpty() ) ? getColorDefault(COLOR_DEFAULT.TEXTO) : texto;
    }

    /**
     * Every default is eight hex digits in AARRGGBB order, the form hex2Argb reads without any
     * padding.
     */
    public String getColorDefault(COLOR_DEFAULT tipoColor){
        switch (tipoColor){
            case PRIMARIO:
                return "FFF8991D";
            case PRIMARIO_TRANSPARENTE:
                return "80F8991D";
            case SECUNDARIO:
                return "FF6B420C";
            case FONDO:
                return "FFFCFCFC";
            case TEXTO:
                return "FF000000";
        }
        return "";
    }

    /**
     * Copies the other object's strings field by field with no fallback, so a null set on
     * coloresNuevos through a setter is copied as null.
     */
    public void setColores(Colores coloresNuevos){
        this.primario = coloresNuevos.getPrimario();
        this.primarioTransparente = coloresNuevos.getPrimarioTransparente();
        this.secundario = coloresNuevos.getSecundario();
        this.fondo = coloresNuevos.getFondo();
        this.texto = coloresNuevos.getTexto();
    }

    public void setColoresADefault(){
        this.primario = getColorDefault(COLOR_DEFAULT.PRIMARIO);
        this.primarioTransparente = getColorDefault(COLOR_DEFAULT.PRIMARIO_TRANSPARENTE);
        this.secundario = getColorDefault(COLOR_DEFAULT.SECUNDARIO);
        this.fondo = getColorDefault(COLOR_DEFAULT.FONDO);
        this.texto = getColorDefault(COLOR_DEFAULT.TEXTO);
    }

    // Pads short values with leading "F" up to AARRGGBB
    private int hex2Argb(String sColor){
        while (sColor.length() < 8) sColor = "F" + sColor;
        // Splits the padded string into four two-digit hex fields read as alpha, red, green and
        // blue. Example: "ABC" is padded to "FFFFFABC", giving alpha 255, red 255, green 250, blue
        // 188. A value over eight digits uses only its first eight, and a leading "#" is not
        // stripped, so Integer.valueOf throws NumberFormatException.
        return Color.argb(Integer.valueOf(sColor.substring(0,2),16),
                Integer.valueOf(sColor.substring(2,4),16),
                Integer.valueOf(sColor.substring(4,6),16),
                Integer.valueOf(sColor.substring(6,8),16));
    }

    public String getPrimario() {
        return primario;
    }

    public int getPrimarioARGB() {
        return hex2Argb(primario);
    }
    /**
     * Stores the value unchecked; a null here makes getPrimarioARGB throw a NullPointerException
     * when hex2Argb pads the string.
     */
    public void setPrimario(String primario) {
        this.primario = primario;
    }

    public String getPrimarioTransparente() {
        return primarioTransparente;
    }

    public int getPrimarioTransparenteARGB() {
        return hex2Argb(primarioTransparente);
    }
    public void setPrimarioTransparente(String primarioTransparente) {
        this.primarioTransparente = primarioTransparente;
    }

    public String getSecundario() {
        return secundario;
    }

    public int getSecundarioARGB() {
        return hex2Argb(secundario);
    }
    public void setSecundario(String secundario) {
        this.secundario = secundario;
    }

    public String getFondo() {
        return fondo;
    }

    public int getFondoARGB() {
        return hex2Argb(fondo);
    }
    public void setFondo(String fondo) {
        this.fondo = fondo;
    }

    public String getTexto() {
        return texto;
    }

    public int getTextoARGB() {
        return hex2Argb(texto);
    }
    public void setTexto(String texto) {
        this.texto = texto;
    }

    /**
     * These Default getters return the built-in value for each slot, whatever the object currently
     * holds.
     */
    public String getPrimarioDefault() {
        return getColorDefault(COLOR_DEFAULT.PRIMARIO);
    }

    public String getPrimarioTransparenteDefault() {
        return getColorDefault(COLOR_DEFAULT.PRIMARIO_TRANSPARENTE);
    }

    public String getSecundarioDefault() {
        return getColorDefault(COLOR_DEFAULT.SECUNDARIO);
    }

    public String getFondoDefault() {
        return getColorDefault(COLOR_DEFAULT.FONDO);
    }

    public String getTextoDefault() {
        return getColorDefault(COLOR_DEFAULT.TEXTO);
    }
}
