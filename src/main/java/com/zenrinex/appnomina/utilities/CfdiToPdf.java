/*
 * Renders a payroll CFDI XML as a one-page PDF receipt with Android's PdfDocument and saves it
 * under a name built from year, period and key. The constructor hands the XML to Cfdi. generaPdf
 * dispatches on the receipt type to generaPdfDefault, which registers attribute keys, reads values
 * through getAtributo and the percepciones, deducciones and otros pagos lists, and turns catalog
 * codes into labels. It then draws boxes and text at fixed page coordinates. The drawing helpers
 * all paint onto mCanvas, which is assigned only inside generaPdfDefault after the page starts, so
 * they can only be used during that method.
 */
package com.zenrinex.appnomina.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.TextPaint;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Each instance is bound to one XML string and one output file; calling generaPdf again deletes
 * and rewrites that same file.
 */
public class CfdiToPdf {

    /**
     * Source of every value printed on the receipt; created once in the constructor and queried
     * during generation.
     */
    private Cfdi mCfdi;
    /**
     * mClave, mAnio and mPeriodo are used only to build the output file name.
     */
    private String mClave;
    private int mAnio;
    private int mPeriodo;
    /**
     * Directory without the file name; getPathFile and generaPdfDefault join it with
     * getNombreArchivo.
     */
    private String mDirectorioArchivo;
    /**
     * Null until generaPdfDefault starts the page; imprimeRect, imprimeText, imprimeTextRectFill
     * and imprimeTextWrap dereference it, so calling them earlier throws NullPointerException.
     */
    private Canvas mCanvas;

    /**
     * Selects the page layout in generaPdf; a new constant also needs its own case there,
     * otherwise generaPdf silently does nothing for it.
     */
    public enum TIPO_RECIBO_ELECTRONICO {
        DEFAULT;
    }

    /**
     * Only parses and stores inputs; nothing is drawn or written until generaPdf is called.
     */
    public CfdiToPdf(String xmlCfdi, String clave, int anio, int periodo, String directorioArchivo) {
        mCfdi = new Cfdi(xmlCfdi);
        this.mClave = clave;
        this.mAnio = anio;
        this.mPeriodo = periodo;
        this.mDirectorioArchivo = directorioArchivo;
    }

    /**
     * Example: anio 1, periodo 3, clave "AB" gives "PDF-1-3-AB.pdf"; the period is not
     * zero-padded.
     */
    public String getNombreArchivo() {
        return "PDF-" + mAnio + "-" + mPeriodo + "-" + mClave + ".pdf";
    }

    /**
     * Yields the same location that generaPdfDefault writes to through new
     * File(mDirectorioArchivo, getNombreArchivo()).
     */
    public String getPathFile() {
        return mDirectorioArchivo + File.separator + getNombreArchivo();
    }

    /**
     * A null argument makes the switch throw NullPointerException before any work is done.
     */
    public void generaPdf(CfdiToPdf.TIPO_RECIBO_ELECTRONICO tipoReciboElectronico) {
        switch (tipoReciboElectronico) {
            case DEFAULT:
                generaPdfDefault();
                break;
        }
    }

    /**
     * Each key is a dotted element path, then "=" and an attribute name, in the same form later
     * passed to getAtributo; this must run before those reads.
     */
    private void agregaLlaves() {
        mCfdi.addLlave("Comprobante=NoCertificado");
        mCfdi.addLlave("Comprobante.Emisor=Nombre");
        mCfdi.addLlave("Comprobante.Emisor=Rfc");
        mCfdi.addLlave("Comprobante.Complemento.Nomina.Emisor=RegistroPatronal");

        mCfdi.addLlave("Comprobante.Complemento.Nomina.Receptor=NumEmpleado");
        mCfdi.addLlave("Comprobante.Receptor=Nombre");
        mCfdi.addLlave("Comprobante.Receptor=RegimenFiscalReceptor");
        mCfdi.addLlave("Comprobante.Complemento.Nomina.Receptor=PeriodicidadPago");
        mCfdi.addLlave("Comprobante.Complemento.Nomina.Receptor=TipoContrato");
        mCfdi.addLlave("Comprobante.Complemento.Nomina.Receptor=TipoJornada");

        mCfdi.addLlave("Comprobante.Complemento.Nomina.Percepciones=TotalGravado");
        mCfdi.addLlave("Comprobante.Complemento.Nomina.Percepciones=TotalExento");
        mCfdi.addLlave("Comprobante.Complemento.Nomina.Percepciones=TotalSueldos");
        
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=UUID");
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=NoCertificadoSAT");
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=FechaTimbrado");
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=SelloCFD");
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=Version");
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=RfcProvCertif");
        mCfdi.addLlave("Comprobante.Complemento.TimbreFiscalDigital=SelloSAT");
    }

    /**
     * Builds a fresh paint on each call; the style (Typeface.BOLD or NORMAL) is applied on top of
     * the Courier New face loaded through Font with the application context.
     */
    private TextPaint getTextPaint(int estilo, int textSize, int color) {
        TextPaint textPaint = new TextPaint();
        Typeface font = Font.getFont(AppController.getInstance().context, Font.COURIER_NEW);
        textPaint.setTypeface(Typeface.create(font, estilo));
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        return textPaint;
    }

    /**
     * Variant of imprimeText that always fills the rect first, adds no width padding or left
     * margin, and does not clip, so text wider than the rect spills past its edges.
     */
    private void imprimeRect(String texto, Paint textPaint, Paint paintRellena, Rect rect, Paint.Align alinea) {
        // Fill
        mCanvas.drawRect(rect, paintRellena);

        // Text
        // Texto no Word Wrap
        RectF rectF = new RectF(rect);

        // right is reused to hold the measured text width rather than an edge coordinate; the
        // alignment math below depends on that.
        rectF.right = textPaint.measureText(texto, 0, texto.length());
        // bottom likewise holds the line height; ascent is negative, so descent minus ascent is
        // the full height.
        rectF.bottom = textPaint.descent() - textPaint.ascent();

        if (Paint.Align.CENTER == alinea) {
            rectF.left += (rect.width() - rectF.right) / 2.0f;
        } else if (Paint.Align.RIGHT == alinea) {
            rectF.left += (rect.width() - rectF.right);
        }
        // Centers the line vertically: a 15-unit rect with a 10-unit line height moves top down by
        // 2.5.
        rectF.top += (rect.height() - rectF.bottom) / 2.0f;
        // The baseline sits at top minus ascent; for example top 52.5 and ascent -8 put the
        // baseline at 60.5.
        mCanvas.drawText(texto, rectF.left, rectF.top - textPaint.ascent(), textPaint);
    }

    /**
     * Drawing order matters: fill first, border second, text last, so neither the fill nor the
     * border paints over the text; either paint may be null to skip that layer.
     */
    private void imprimeTextRectFill(String texto, Paint textPaint, Paint paintRellena, Paint paintBorde, Rect rect, Paint.Align alinea) {
        if (paintRellena != null) {
            // Fill
            mCanvas.drawRect(rect, paintRellena);
        }

        if (paintBorde != null)
            // Border
            mCanvas.drawRect(rect, paintBorde);

        // text
        imprimeText(texto, textPaint, rect, alinea);
    }

    /**
     * Draws one unwrapped line inside rect, aligned horizontally and centered vertically, and
     * clipped to rect so overlong text is cut off instead of spilling into neighbouring cells.
     */
    private void imprimeText(String texto, Paint textPaint, Rect rect, Paint.Align alinea) {
        RectF rectF = new RectF(rect);

        rectF.right = textPaint.measureText(texto, 0, texto.length());
        // Two extra units of width leave room for the 1.5-unit left margin added below.
        rectF.right += 2;
        rectF.bottom = textPaint.descent() - textPaint.ascent();

        if (Paint.Align.CENTER == alinea) {
            // Example: a rect from 40 to 280 (width 240) and text 100 wide give a padded width of
            // 102, so left becomes 40 + 69 = 109 and then 110.5 after the margin.
            rectF.left += (rect.width() - rectF.right) / 2.0f;
        } else if (Paint.Align.RIGHT == alinea) {
            // For RIGHT the padded width is subtracted from the full width; if the text is wider
            // than the rect, left moves before the rect start and the clip trims the beginning.
            rectF.left += (rect.width() - rectF.right);
        }
        // Same vertical centering as imprimeRect: top moves down by half of the rect height minus
        // the line height.
        rectF.top += (rect.height() - rectF.bottom) / 2.0f;

        // Margen izquierdo
        rectF.left += 1.5f;
        // save and restore bracket the clip so it does not limit later drawing on the shared
        // canvas.
        mCanvas.save();
        mCanvas.clipRect(rect);
        mCanvas.drawText(texto, rectF.left, rectF.top - textPaint.ascent(), textPaint);
        mCanvas.restore();
    }

    /**
     * Maps the two-digit periodicity code to an uppercase label; an unknown code is returned
     * unchanged, and a null argument throws at equals.
     */
    private String getPeriodicidadPago(String periodicidadPago) {
        if (periodicidadPago.equals("01"))
            return "DIARIO";

        if (periodicidadPago.equals("02"))
            return "SEMANAL";

        if (periodicidadPago.equals("03"))
            return "CATORCENAL";

        if (periodicidadPago.equals("04"))
            return "QUINCENAL";

        if (periodicidadPago.equals("05"))
            return "MENSUAL";

        if (periodicidadPago.equals("06"))
            return "BIMESTRAL";

        if (periodicidadPago.equals("07"))
            return "UNIDAD OBRA";

        if (periodicidadPago.equals("08"))
            return "COMISION";

        if (periodicidadPago.equals("09"))
            return "PRECIO ALZADO";

        if (periodicidadPago.equals("10"))
            return "DECENAL";

        if (periodicidadPago.equals("99"))
            return "OTRA PERIODICIDAD";

        return periodicidadPago;
    }

    /**
     * Maps the three-digit tax regime code to its description; unlisted codes such as "613" fall
     * through and are printed as the raw code.
     */
    private String getRegimenFiscalReceptor(String regimenFiscalReceptor) {
        if (regimenFiscalReceptor.equals("601"))
            return "General de ley personas morales";

        if (regimenFiscalReceptor.equals("603"))
            return "Personas morales con fines no lucrativos";

        if (regimenFiscalReceptor.equals("605"))
            return "Sueldos y salarios e ingresos asimilados a salarios";

        if (regimenFiscalReceptor.equals("606"))
            return "Arrendamiento";

        if (regimenFiscalReceptor.equals("607"))
            return "Régimen de enajenacion o adquisicion de bienes";

        if (regimenFiscalReceptor.equals("608"))
            return "Demás ingresos";

        if (regimenFiscalReceptor.equals("609"))
            return "Consolidación";

        if (regimenFiscalReceptor.equals("610"))
            return "Residentes en el extranjero sin establecimiento permanente en México";

        if (regimenFiscalReceptor.equals("611"))
            return "Ingresos por dividendos (socios y accionistas)";

        if (regimenFiscalReceptor.equals("612"))
            return "Personas físicas con actividades empresariales y profesionales";

        if (regimenFiscalReceptor.equals("614"))
            return "Ingresos por intereses";

        if (regimenFiscalReceptor.equals("615"))
            return "Régimen de los ingresos por obtención de premios";

        if (regimenFiscalReceptor.equals("616"))
            return "Sin obligaciones fiscales";

        if (regimenFiscalReceptor.equals("620"))
            return "Sociedades cooperativas de producción que optan por diferir sus ingresos";

        if (regimenFiscalReceptor.equals("621"))
            return "Incorporación fiscal";

        if (regimenFiscalReceptor.equals("622"))
            return "Actividades agrícolas, ganaderas, silvícolas y pesqueras";

        if (regimenFiscalReceptor.equals("623"))
            return "Opcional para grupos de sociedades";

        if (regimenFiscalReceptor.equals("624"))
            return "Coordinados";

        if (regimenFiscalReceptor.equals("628"))
            return "Hidrocarburos";

        if (regimenFiscalReceptor.equals("629"))
            return "De los regímenes fiscales preferentes y de las empresas multinacionales";

        if (regimenFiscalReceptor.equals("630"))
            return "Enajenación de acciones en bolsa de valores";

        return regimenFiscalReceptor;
    }

    /**
     * Maps the two-digit contract type code to its description; any other value is returned as
     * given.
     */
    private String getTipoContrato(String tipoContrato) {
        if (tipoContrato.equals("01"))
            return "Contrato de trabajo por tiempo indeterminado";

        if (tipoContrato.equals("02"))
            return "Contrato de trabajo para obra determinada";

        if (tipoContrato.equals("03"))
            return "Contrato de trabajo por tiempo determinado";

        if (tipoContrato.equals("04"))
            return "Contrato de trabajo por temporada";

        if (tipoContrato.equals("05"))
            return "Contrato de trabajo sujeto a prueba";

        if (tipoContrato.equals("06"))
            return "Contrato de trabajo con capacitación inicial";

        if (tipoContrato.equals("07"))
            return "Modalidad de contratación por pago de hora laborada";

        if (tipoContrato.equals("08"))
            return "Modalidad de trabajo por comisión laboral";

        if (tipoContrato.equals("09"))
            return "Modalidades de contratación donde no existe relación de trabajo";

        if (tipoContrato.equals("10"))
            return "Jubilación, pensión, retiro";

        if (tipoContrato.equals("99"))
            return "Otro contrato";

        return tipoContrato;
    }

    /**
     * Maps the two-digit working-day code to its description; any other value is returned as
     * given.
     */
    private String getTipoJornada(String tipoJornada) {
        if (tipoJornada.equals("01"))
            return "Diurna";

        if (tipoJornada.equals("02"))
            return "Nocturna";

        if (tipoJornada.equals("03"))
            return "Mixta";

        if (tipoJornada.equals("04"))
            return "Por hora";

        if (tipoJornada.equals("05"))
            return "Reducida";

        if (tipoJornada.equals("06"))
            return "Continuada";

        if (tipoJornada.equals("07"))
            return "Partida";

        if (tipoJornada.equals("08"))
            return "Por turnos";

        if (tipoJornada.equals("99"))
            return "Otra jornada";

        return tipoJornada;
    }

    /**
     * Wraps the six values in a leading and trailing double pipe and separates them with single
     * pipes; with inputs A to F the result is "||A|B|C|D|E|F||". The argument order decides the
     * field order.
     */
    private String getCadenaOriginalTimbre(String timbreVersion, String timbreUUID, String timbreFechaCertificacion, String timbreRfcProvCertif, String timbreSelloEmisor, String timbreCertificado) {
        return "||" + timbreVersion + "|" + timbreUUID + "|" + timbreFechaCertificacion + "|" + timbreRfcProvCertif + "|" + timbreSelloEmisor + "|" + timbreCertificado + "||";
    }

    /**
     * Cuts the text into fixed chunks of numCaracteresLinea characters and stacks them downward,
     * each in a rect desfaseY units tall that spans left to right. numCaracteresLinea must be
     * positive, because with zero the text never gets shorter. Example: 300 characters at 129 per
     * line give lines of 129, 129 and 42 characters, with tops at 575, 582 and 589 when desfaseY
     * is 7.
     */
    private void imprimeTextWrap(String texto, int top, int numCaracteresLinea, int left, int right, int desfaseY, Paint textPaint, Paint.Align alinea) {
        int bottom;
        Rect rect;
        // An empty string draws nothing.
        while (!texto.isEmpty()) {
            bottom = top + desfaseY;
            rect = new Rect(left, top, right, bottom);
            if (texto.length() >= numCaracteresLinea) {
                imprimeText(texto.substring(0, numCaracteresLinea), textPaint, rect, alinea);
            } else {
                imprimeText(texto, textPaint, rect, alinea);
            }
            // Text of exactly numCaracteresLinea characters is printed whole by the branch above
            // and is then emptied here, ending the loop.
            if (texto.length() > numCaracteresLinea) {
                texto = texto.substring(numCaracteresLinea);
            } else {
                texto = "";
            }
            top = bottom;
        }
    }

    /**
     * Treats an empty string as 0 so missing numeric attributes print as zero; any other
     * non-numeric text throws NumberFormatException.
     */
    private double parseDouble(String numero) {
        return (numero.isEmpty()) ? 0 : Double.parseDouble(numero);
    }

    /**
     * Genera el recibo en PDF
     */
    private void generaPdfDefault() {
        // Keys must be registered before the getAtributo reads that follow.
        agregaLlaves();

        String fecha = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=FechaTimbrado");
        String nombreEmpresa = mCfdi.getAtributo("Comprobante.Emisor=Nombre");
        String departamento = mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Departamento");
        String puesto = mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Puesto");
        String rfcEmpresa = mCfdi.getAtributo("Comprobante.Emisor=Rfc");

        String numEmpleado = mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=NumEmpleado");
        String registroPatronal = mCfdi.getAtributo("Comprobante.Complemento.Nomina.Emisor=RegistroPatronal");
        String nombreEmpleado = mCfdi.getAtributo("Comprobante.Receptor=Nombre");
        String curp = mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Curp");
        String rfcEmpleado = mCfdi.getAtributo("Comprobante.Receptor=Rfc");
        String seguroSocial = mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=NumSeguridadSocial");

        // The raw code is translated to a label here, so the table prints, for example,
        // "QUINCENAL" instead of "04".
        String periodicidadPago = getPeriodicidadPago(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=PeriodicidadPago"));
        // Example: start and end dates "A" and "B" print as "A al B".
        String periodoPago = mCfdi.getAtributo("Comprobante.Complemento.Nomina=FechaInicialPago") + " al " + mCfdi.getAtributo("Comprobante.Complemento.Nomina=FechaFinalPago");
        String sueldoDia = AppController.formateaNumero(parseDouble(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=SalarioBaseCotApor")), false);
        String diasLaborados = mCfdi.getAtributo("Comprobante.Complemento.Nomina=NumDiasPagados");

        String totalGravado = AppController.formateaNumero(parseDouble(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Percepciones=TotalGravado")), false);
        String totalExento = AppController.formateaNumero(parseDouble(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Percepciones=TotalExento")), false);
        AppController.formateaNumero(parseDouble(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Percepciones=TotalSueldos")), false);
        // Sums the already-formatted gravado and exento strings. Commas are stripped first because
        // Double.parseDouble rejects them.
        String sumaPercepciones = AppController.formateaNumero(parseDouble(totalGravado.replace(",", "")) + parseDouble(totalExento.replace(",", "")), false);
        // Other payments are subtracted from deductions, matching the negated amounts listed in
        // the deductions column; for example, 500 in deductions and 100 in other payments print as
        // 400.
        String totalDeducciones = AppController.formateaNumero(parseDouble(mCfdi.getAtributo("Comprobante.Complemento.Nomina=TotalDeducciones")) - parseDouble(mCfdi.getAtributo("Comprobante.Complemento.Nomina=TotalOtrosPagos")), false);
        String totalPagado = AppController.formateaNumero(parseDouble(mCfdi.getAtributo("Comprobante=Total")), false);

        // The regime, contract and working-day codes are translated to descriptions for the block
        // below the totals.
        String regimenFiscalReceptor = getRegimenFiscalReceptor(mCfdi.getAtributo("Comprobante.Receptor=RegimenFiscalReceptor"));
        String tipoContrato = getTipoContrato(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=TipoContrato"));
        String tipoJornada = getTipoJornada(mCfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=TipoJornada"));

        String certificadoEmisor = mCfdi.getAtributo("Comprobante=NoCertificado");
        String timbreUuid = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=UUID");
        String timbreCertificado = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=NoCertificadoSAT");
        String timbreFechaCertificacion = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=FechaTimbrado");

        String timbreVersion = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=Version");
        String timbreRfcProvCertif = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=RfcProvCertif");
        String timbreSelloEmisor = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=SelloCFD");
        // The sixth value passed here is the SAT certificate number, so the chain ends with
        // timbreCertificado.
        String cadOriTimbre = getCadenaOriginalTimbre(timbreVersion, timbreUuid, timbreFechaCertificacion, timbreRfcProvCertif, timbreSelloEmisor, timbreCertificado);
        String timbreSelloSAT = mCfdi.getAtributo("Comprobante.Complemento.TimbreFiscalDigital=SelloSAT");

        // Borra el pdf
        File archivo = new File(mDirectorioArchivo, getNombreArchivo());
        // Any earlier PDF with the same name is removed before the new one is written; the result
        // of delete is not checked.
        if (archivo.exists()) archivo.delete();

        // Crea el documento
        PdfDocument document = new PdfDocument();

        // crea la descripción de la página
        PdfDocument.PageInfo paginaInfo = new PdfDocument.PageInfo.Builder(611, 790, 1).create();

        // comienza una página
        PdfDocument.Page pagina = document.startPage(paginaInfo);

        // Every drawing helper below uses this canvas; it belongs to the page that was just
        // started, which is 611 by 790 PostScript points and numbered 1.
        mCanvas = pagina.getCanvas();

        // Four text styles are used across the layout: bold 10 for headers, regular 8 for data,
        // regular 6 for long codes, and bold 8 for totals and legends.
        TextPaint textPaint10Bold = getTextPaint(Typeface.BOLD, 10, Color.BLACK);
        TextPaint textPaint8 = getTextPaint(Typeface.NORMAL, 8, Color.BLACK);
        TextPaint textPaint6 = getTextPaint(Typeface.NORMAL, 6, Color.BLACK);
        TextPaint textPaint8Bold = getTextPaint(Typeface.BOLD, 8, Color.BLACK);

        // The border paint uses STROKE so drawRect draws only the 0.5-wide outline; paintFill uses
        // FILL for the shaded header cells.
        Paint paintBorder = new Paint();
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(0.5f);
        paintBorder.setColor(Color.BLACK);

        Paint paintFill = new Paint();
        paintFill.setStyle(Paint.Style.FILL);
        // The header shading comes from the fondoRecibo color resource through the application
        // context.
        paintFill.setColor(AppController.getInstance().context.getResources().getColor(R.color.fondoRecibo));

        // The date and "Egreso" share the same row; one is left-aligned in a narrower rect and the
        // other right-aligned across the full width from 40 to 561.
        imprimeText("Fecha " + fecha, textPaint10Bold, new Rect(40, 50, 250, 65), Paint.Align.LEFT);
        imprimeText("Egreso", textPaint10Bold, new Rect(40, 50, 561, 65), Paint.Align.RIGHT);

        imprimeText(nombreEmpresa, textPaint10Bold, new Rect(40, 65, 561, 80), Paint.Align.CENTER);

        // The company block spans x 40 to 280 and the department and position cells span x 281 to
        // 561; both columns run from y 80 to 140.
        imprimeTextRectFill("DATOS DE LA EMPRESA", textPaint10Bold, paintFill, paintBorder, new Rect(40, 80, 280, 95), Paint.Align.CENTER);
        imprimeTextRectFill("DEPARTAMENTO", textPaint10Bold, paintFill, paintBorder, new Rect(281, 80, 561, 95), Paint.Align.CENTER);

        imprimeText(nombreEmpresa, textPaint8, new Rect(40, 95, 280, 110), Paint.Align.LEFT);
        Rect rect = new Rect(281, 95, 561, 110);
        mCanvas.drawRect(rect, paintBorder);
        imprimeText(departamento, textPaint8, rect, Paint.Align.CENTER);
        imprimeTextRectFill("PUESTO", textPaint10Bold, paintFill, paintBorder, new Rect(281, 110, 561, 125), Paint.Align.CENTER);
        Rect rect2 = new Rect(281, 125, 561, 140);
        imprimeText(puesto, textPaint8, rect2, Paint.Align.CENTER);
        mCanvas.drawRect(rect2, paintBorder);

        // RFC and registration number share one rect, left- and right-aligned, so long values can
        // overlap each other in the middle.
        Rect rectRfcRegistro = new Rect(40, 125, 280, 140);
        imprimeText("RFC:" + rfcEmpresa, textPaint8, rectRfcRegistro, Paint.Align.LEFT);
        imprimeText("REG. PATRONAL:" + registroPatronal, textPaint8, rectRfcRegistro, Paint.Align.RIGHT);
        // Outline of the whole company block, drawn over the separate cells above it.
        Rect rectDatosEmpresa = new Rect(40, 80, 280, 140);
        mCanvas.drawRect(rectDatosEmpresa, paintBorder);

        // Header row of employee fields; the data row below uses null fill, so it is outlined
        // only.
        imprimeTextRectFill("CLAVE", textPaint10Bold, paintFill, paintBorder, new Rect(40, 140, 80, 155), Paint.Align.CENTER);
        imprimeTextRectFill("NOMBRE", textPaint10Bold, paintFill, paintBorder, new Rect(80, 140, 280, 155), Paint.Align.LEFT);
        imprimeTextRectFill("CURP", textPaint10Bold, paintFill, paintBorder, new Rect(281, 140, 390, 155), Paint.Align.CENTER);
        imprimeTextRectFill("RFC", textPaint10Bold, paintFill, paintBorder, new Rect(390, 140, 475, 155), Paint.Align.CENTER);
        imprimeTextRectFill("NUM. IMSS", textPaint10Bold, paintFill, paintBorder, new Rect(475, 140, 561, 155), Paint.Align.CENTER);

        imprimeTextRectFill(numEmpleado, textPaint8, null, paintBorder, new Rect(40, 155, 80, 170), Paint.Align.CENTER);
        imprimeTextRectFill(nombreEmpleado, textPaint8, null, paintBorder, new Rect(80, 155, 280, 170), Paint.Align.LEFT);
        imprimeTextRectFill(curp, textPaint8, null, paintBorder, new Rect(281, 155, 390, 170), Paint.Align.CENTER);
        imprimeTextRectFill(rfcEmpleado, textPaint8, null, paintBorder, new Rect(390, 155, 475, 170), Paint.Align.CENTER);
        imprimeTextRectFill(seguroSocial, textPaint8, null, paintBorder, new Rect(475, 155, 561, 170), Paint.Align.CENTER);

        // Same pattern for pay data: shaded header at y 170 to 185, outlined values at y 185 to
        // 200.
        imprimeTextRectFill("PERIODICIDAD PAGO", textPaint10Bold, paintFill, paintBorder, new Rect(40, 170, 200, 185), Paint.Align.CENTER);
        imprimeTextRectFill("PERIODO PAGO", textPaint10Bold, paintFill, paintBorder, new Rect(200, 170, 360, 185), Paint.Align.CENTER);
        imprimeTextRectFill("SUELDO DIA", textPaint10Bold, paintFill, paintBorder, new Rect(360, 170, 460, 185), Paint.Align.CENTER);
        imprimeTextRectFill("DIAS LABORADOS", textPaint10Bold, paintFill, paintBorder, new Rect(460, 170, 561, 185), Paint.Align.CENTER);

        imprimeTextRectFill(periodicidadPago, textPaint8, null, paintBorder, new Rect(40, 185, 200, 200), Paint.Align.CENTER);
        imprimeTextRectFill(periodoPago, textPaint8, null, paintBorder, new Rect(200, 185, 360, 200), Paint.Align.CENTER);
        imprimeTextRectFill(sueldoDia, textPaint8, null, paintBorder, new Rect(360, 185, 460, 200), Paint.Align.CENTER);
        imprimeTextRectFill(diasLaborados, textPaint8, null, paintBorder, new Rect(460, 185, 561, 200), Paint.Align.CENTER);

        // Two columns split at x 340: earnings on the left and deductions on the right, each with
        // its own column header row at y 215 to 230.
        imprimeTextRectFill("P E R C E P C I O N E S", textPaint10Bold, paintFill, paintBorder, new Rect(40, 200, 340, 215), Paint.Align.CENTER);
        imprimeTextRectFill("D E D U C C I O N E S", textPaint10Bold, paintFill, paintBorder, new Rect(340, 200, 561, 215), Paint.Align.CENTER);

        // Percepciones
        imprimeTextRectFill("SAT", textPaint8, paintFill, null, new Rect(40, 215, 70, 230), Paint.Align.LEFT);
        imprimeTextRectFill("No.", textPaint8, paintFill, null, new Rect(70, 215, 100, 230), Paint.Align.LEFT);
        imprimeTextRectFill("Concepto", textPaint8, paintFill, null, new Rect(100, 215, 190, 230), Paint.Align.LEFT);
        imprimeTextRectFill("Gravado", textPaint8, paintFill, null, new Rect(190, 215, 240, 230), Paint.Align.RIGHT);
        imprimeTextRectFill("Exento", textPaint8, paintFill, null, new Rect(240, 215, 290, 230), Paint.Align.RIGHT);
        imprimeTextRectFill("Total", textPaint8, paintFill, null, new Rect(290, 215, 340, 230), Paint.Align.RIGHT);
        // A single border around the header row is drawn after the fills, which were drawn without
        // borders, so the separate cells read as one row.
        mCanvas.drawRect(new Rect(40, 215, 340, 230), paintBorder);

        // Deducciones
        imprimeTextRectFill("SAT", textPaint8, paintFill, null, new Rect(340, 215, 370, 230), Paint.Align.LEFT);
        imprimeTextRectFill("No.", textPaint8, paintFill, null, new Rect(370, 215, 400, 230), Paint.Align.LEFT);
        imprimeTextRectFill("Concepto", textPaint8, paintFill, null, new Rect(400, 215, 510, 230), Paint.Align.LEFT);
        imprimeTextRectFill("Total", textPaint8, paintFill, null, new Rect(510, 215, 561, 230), Paint.Align.RIGHT);
        mCanvas.drawRect(new Rect(340, 215, 561, 230), paintBorder);
        // Body boxes from y 230 to 380 hold the item rows; totals start at 365 inside the left
        // box.
        mCanvas.drawRect(new Rect(40, 230, 340, 380), paintBorder);
        mCanvas.drawRect(new Rect(340, 230, 561, 380), paintBorder);

        // PERCEPCIONES
        int topRect;
        int bottomRect;
        // Rows are spaced 10 units apart but each rect is 15 tall, so adjacent rects overlap while
        // the text stays vertically centered in its own rect.
        List<Cfdi.Percepciones> percepciones = mCfdi.getPercepciones();
        for (int a = 0; a < percepciones.size(); a++) {
            // Row a starts at y 230 + 10a; for example the third item (a = 2) occupies 250 to 265.
            topRect = 230 + (a * 10);
            bottomRect = topRect + 15;

            imprimeText(percepciones.get(a).getTipoPercepcion(), textPaint8, new Rect(40, topRect, 70, bottomRect), Paint.Align.LEFT);
            imprimeText(percepciones.get(a).getClave(), textPaint8, new Rect(70, topRect, 100, bottomRect), Paint.Align.LEFT);
            imprimeText(percepciones.get(a).getConcepto(), textPaint8, new Rect(100, topRect, 190, bottomRect), Paint.Align.LEFT);
            imprimeText(percepciones.get(a).getImporteGravado(), textPaint8, new Rect(190, topRect, 240, bottomRect), Paint.Align.RIGHT);
            imprimeText(percepciones.get(a).getImporteExento(), textPaint8, new Rect(240, topRect, 290, bottomRect), Paint.Align.RIGHT);
            imprimeText(percepciones.get(a).getImporteTotal(), textPaint8, new Rect(290, topRect, 340, bottomRect), Paint.Align.RIGHT);
        }

        // TOTALES DE PERCEPCIONES
        imprimeText("Suma de Percepciones", textPaint8, new Rect(40, 365, 190, 380), Paint.Align.RIGHT);
        imprimeText(totalGravado, textPaint8, new Rect(190, 365, 240, 380), Paint.Align.RIGHT);
        imprimeText(totalExento, textPaint8, new Rect(240, 365, 290, 380), Paint.Align.RIGHT);
        imprimeText(sumaPercepciones, textPaint8, new Rect(290, 365, 340, 380), Paint.Align.RIGHT);

        // DEDUCCIONES
        List<Cfdi.Deducciones> deducciones = mCfdi.getDeducciones();
        // Counts the rows used in the deductions column so that other payments continue directly
        // below the deductions.
        int lineaDedu = 0;
        for (int a = 0; a < deducciones.size(); a++) {
            // Uses the same 10-unit spacing as the earnings; with three deductions, lineaDedu ends
            // at 3 and the first other payment starts at y 260.
            topRect = 230 + (a * 10);
            bottomRect = topRect + 15;
            imprimeText(deducciones.get(a).getTipoDeduccion(), textPaint8, new Rect(340, topRect, 370, bottomRect), Paint.Align.LEFT);
            imprimeText(deducciones.get(a).getClave(), textPaint8, new Rect(370, topRect, 400, bottomRect), Paint.Align.LEFT);
            imprimeText(deducciones.get(a).getConcepto(), textPaint8, new Rect(400, topRect, 510, bottomRect), Paint.Align.LEFT);
            imprimeText(deducciones.get(a).getImporte(), textPaint8, new Rect(510, topRect, 561, bottomRect), Paint.Align.RIGHT);
            lineaDedu++;
        }

        // Otros pagos con importe se listan después de las deducciones
        List<Cfdi.OtrosPagos> otrosPagos = mCfdi.getOtrosPagos();
        // Only other payments with a positive amount take a row; zero or negative amounts are
        // skipped and do not advance lineaDedu. The amount must parse as a number, or parseDouble
        // throws.
        for (int d = 0; d < otrosPagos.size(); d++) {
            if (Double.parseDouble(otrosPagos.get(d).getImporte()) > 0) {
                topRect = 230 + (lineaDedu * 10);
                bottomRect = topRect + 15;
                // The "O" prefix marks the type column so these rows can be told apart from true
                // deductions in the same column.
                imprimeText("O" + otrosPagos.get(d).getTipoOtroPago(), textPaint8, new Rect(340, topRect, 370, bottomRect), Paint.Align.LEFT);
                imprimeText(otrosPagos.get(d).getClave(), textPaint8, new Rect(370, topRect, 400, bottomRect), Paint.Align.LEFT);
                imprimeText(otrosPagos.get(d).getConcepto(), textPaint8, new Rect(400, topRect, 510, bottomRect), Paint.Align.LEFT);
                // Because the right operand is a String, the char is concatenated rather than
                // added, giving "-" followed by the amount text.
                imprimeText('-' + otrosPagos.get(d).getImporte(), textPaint8, new Rect(510, topRect, 561, bottomRect), Paint.Align.RIGHT);
                lineaDedu++;
            }
        }

        // TOTALES
        mCanvas.drawRect(new Rect(40, 380, 340, 395), paintBorder);
        // Total Percepciones reuses sumaPercepciones, the gravado plus exento sum, and the right
        // column shows deductions net of other payments and then the CFDI Total.
        imprimeText("Total Percepciones", textPaint8Bold, new Rect(40, 380, 290, 395), Paint.Align.RIGHT);
        imprimeText(sumaPercepciones, textPaint8Bold, new Rect(290, 380, 340, 395), Paint.Align.RIGHT);
        mCanvas.drawRect(new Rect(340, 380, 561, 395), paintBorder);
        imprimeText("Total Deducciones", textPaint8Bold, new Rect(340, 380, 510, 395), Paint.Align.RIGHT);
        imprimeText(totalDeducciones, textPaint8Bold, new Rect(510, 380, 561, 395), Paint.Align.RIGHT);
        mCanvas.drawRect(new Rect(340, 395, 561, 410), paintBorder);
        imprimeText("Total Pagado", textPaint8Bold, new Rect(340, 395, 510, 410), Paint.Align.RIGHT);
        imprimeText(totalPagado, textPaint8Bold, new Rect(510, 395, 561, 410), Paint.Align.RIGHT);

        // The framed block holds the regime, contract and working-day lines plus three fixed lines
        // of conformity text, each 15 units tall.
        mCanvas.drawRect(new Rect(40, 425, 561, 515), paintBorder);
        imprimeText("REGIMEN FISCAL: " + regimenFiscalReceptor, textPaint10Bold, new Rect(40, 425, 561, 440), Paint.Align.LEFT);
        imprimeText("TIPO CONTRATO: " + tipoContrato, textPaint10Bold, new Rect(40, 440, 561, 455), Paint.Align.LEFT);
        imprimeText("TIPO JORNADA: " + tipoJornada, textPaint10Bold, new Rect(40, 455, 561, 470), Paint.Align.LEFT);
        imprimeText("RECIBI DE CONFORMIDAD LA CANTIDAD ANTES MENCIONADA MANIFESTANDO QUE LA EMPRESA ME HA CUBIERTO EL", textPaint8Bold, new Rect(40, 470, 561, 485), Paint.Align.LEFT);
        imprimeText("DESGLOCE DE TODAS LAS PERCEPCIONES QUE CUBREN MI SALARIO Y PRESTACIONES ORDINARIAS A QUE TENGO", textPaint8Bold, new Rect(40, 485, 561, 500), Paint.Align.LEFT);
        imprimeText("DERECHO Y QUE A LA FECHA, NO SE ADEUDA CANTIDAD ALGUNA", textPaint8Bold, new Rect(40, 500, 561, 515), Paint.Align.LEFT);
        imprimeTextRectFill("ESTE DOCUMENTO ES UNA REPRESENTACION IMPRESA DE UN CFDI", textPaint10Bold, paintFill, paintBorder, new Rect(40, 515, 561, 530), Paint.Align.CENTER);
        mCanvas.drawRect(new Rect(40, 530, 561, 560), paintBorder);

        // certificados
        imprimeText("CERTIFICADO EMISOR", textPaint8, new Rect(40, 530, 160, 545), Paint.Align.CENTER);
        imprimeText("FOLIO FISCAL", textPaint8, new Rect(160, 530, 310, 545), Paint.Align.CENTER);
        imprimeText("CERTIFICADO SAT", textPaint8, new Rect(310, 530, 430, 545), Paint.Align.CENTER);
        imprimeText("FECHA DE CERTIFICACION", textPaint8, new Rect(430, 530, 561, 545), Paint.Align.CENTER);
        imprimeText(certificadoEmisor, textPaint6, new Rect(40, 545, 160, 560), Paint.Align.CENTER);
        imprimeText(timbreUuid, textPaint6, new Rect(160, 545, 310, 560), Paint.Align.CENTER);
        imprimeText(timbreCertificado, textPaint6, new Rect(310, 545, 430, 560), Paint.Align.CENTER);
        imprimeText(timbreFechaCertificacion, textPaint6, new Rect(430, 545, 561, 560), Paint.Align.CENTER);

        // cadena original
        imprimeTextRectFill("CADENA ORIGINAL DEL TIMBRE", textPaint10Bold, paintFill, paintBorder, new Rect(40, 560, 561, 575), Paint.Align.CENTER);
        mCanvas.drawRect(new Rect(40, 575, 561, 605), paintBorder);
        // Uses 129 characters per line with a 7-unit step, so up to four lines fit in the 30-tall
        // box; longer text keeps going below it.
        imprimeTextWrap(cadOriTimbre, 575, 129, 40, 561, 7, textPaint6, Paint.Align.LEFT);

        // sello cfdi
        imprimeTextRectFill("SELLO DIGITAL DEL EMISOR", textPaint10Bold, paintFill, paintBorder, new Rect(40, 605, 561, 620), Paint.Align.CENTER);
        mCanvas.drawRect(new Rect(40, 620, 561, 650), paintBorder);
        // The issuer and SAT seals use an 8-unit step, so only three full lines fit within their
        // 30-tall boxes before the text passes the box bottom.
        imprimeTextWrap(timbreSelloEmisor, 620, 129, 40, 561, 8, textPaint6, Paint.Align.LEFT);

        // sello sat
        imprimeTextRectFill("SELLO DIGITAL SAT", textPaint10Bold, paintFill, paintBorder, new Rect(40, 650, 561, 665), Paint.Align.CENTER);
        mCanvas.drawRect(new Rect(40, 665, 561, 695), paintBorder);
        imprimeTextWrap(timbreSelloSAT, 665, 129, 40, 561, 8, textPaint6, Paint.Align.LEFT);

        // The closing legend uses 10-tall rects centered across the page width.
        imprimeText("Se puso a mi disposición el archivo XML correspondiente y recibí de la empresa arriba mencionada la", textPaint8Bold, new Rect(40, 695, 561, 705), Paint.Align.CENTER);
        imprimeText("cantidad neta a que este documento se refiere estando conforme con las percepciones y deducciones", textPaint8Bold, new Rect(40, 705, 561, 715), Paint.Align.CENTER);
        imprimeText("que en él aparecen especificados.", textPaint8Bold, new Rect(40, 715, 561, 725), Paint.Align.CENTER);

        // termina la página
        document.finishPage(pagina);

        // try-with-resources closes the stream even if writeTo fails, and the finally block closes
        // the PdfDocument in every case.
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // Escribe el contenido del documento
            document.writeTo(salida);
        } catch (IOException e) {
            // Write failures are rethrown unchecked, so generaPdf declares no checked exception
            // and callers are not forced to catch one.
            throw new RuntimeException(e);
        } finally {
            // cierra el document
            document.close();
        }
    }

    private void borraPdf() {
    }

}
