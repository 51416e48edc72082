/*
 * Reads values from a CFDI payroll XML string kept in memory, in one pass of a namespace-aware
 * pull parser that tracks each element's dotted path of local names. Single attributes are looked
 * up by keys of the form path=Attribute, which must be registered first, by agregaLlavesIniciales
 * or addLlave. Repeated Percepcion, Deduccion and OtroPago elements are collected into lists of
 * the inner classes. Parsing is lazy and only getAtributo starts it, so the three list getters
 * return empty lists until getAtributo has been called. Amounts are kept as raw attribute strings
 * and formatted through AppController only when read.
 */
package com.zenrinex.appnomina.utilities;

import com.zenrinex.appnomina.AppController;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Cfdi {
    /**
     * Raw XML text, parsed on demand rather than in the constructor.
     */
    private String mCfdi;
    /**
     * Current element path: index i holds the local name of the open element at depth i+1.
     */
    private List<String> mRutaTags = new ArrayList<String>();
    /**
     * Maps path=Attribute to its value. A key stays "" until the parser meets that attribute, and
     * unregistered attributes are never stored.
     */
    private HashMap<String, String>mLlaves = new HashMap<String, String>();
    /**
     * Full dotted path of a single percepción element, compared for exact equality with the path
     * built by addRuta.
     */
    private String mLlavePercepciones = "Comprobante.Complemento.Nomina.Percepciones.Percepcion";
    private String mLlaveDeducciones = "Comprobante.Complemento.Nomina.Deducciones.Deduccion";
    private String mLlaveOtrosPagos = "Comprobante.Complemento.Nomina.OtrosPagos.OtroPago";
    /**
     * Filled only by parsear, which clears them first so a repeated parse does not duplicate
     * entries.
     */
    private List<Percepciones> mPercepciones= new ArrayList<Percepciones>();
    private List<Deducciones> mDeducciones = new ArrayList<Deducciones>();
    private List<OtrosPagos> mOtrosPagos = new ArrayList<OtrosPagos>();

    /**
     * Only stores the text, so malformed XML shows up only when getAtributo first parses it.
     */
    public Cfdi(String cfdi) {
        mCfdi = cfdi;
        agregaLlavesIniciales();
    }

    /**
     * Counts years as 365-day years and ignores leap days. For example, a start exactly 730 days
     * before now gives 2.0 before formatting.
     */
    public static String getAntiguedad(String fechaInicioRelacionLaboral) {
        Date hoy = new Date();
        Date desde = AppController.getDatetime(fechaInicioRelacionLaboral);
        double diffInSeconds = (hoy.getTime() - desde.getTime()) / 1000.0;
        double diffInYears = diffInSeconds / (60.0 * 60.0 * 24.0 * 365.0);
        return AppController.formateaNumero(diffInYears, false);
    }

    /**
     * Every key starts as "". getAtributo relies on the empty Version value to tell that no parse
     * has filled the map yet.
     */
    private void agregaLlavesIniciales() {
        mLlaves.put("Comprobante=Version", "");
        mLlaves.put("Comprobante=Total", "");
        mLlaves.put("Comprobante.Receptor=Nombre", "");
        mLlaves.put("Comprobante.Receptor=Rfc", "");
        mLlaves.put("Comprobante.Complemento.Nomina=FechaPago", "");
        mLlaves.put("Comprobante.Complemento.Nomina=FechaInicialPago", "");
        mLlaves.put("Comprobante.Complemento.Nomina=FechaFinalPago", "");
        mLlaves.put("Comprobante.Complemento.Nomina=NumDiasPagados", "");
        mLlaves.put("Comprobante.Complemento.Nomina=TotalPercepciones", "");
        mLlaves.put("Comprobante.Complemento.Nomina=TotalDeducciones", "");
        mLlaves.put("Comprobante.Complemento.Nomina=TotalOtrosPagos", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=Curp", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=NumSeguridadSocial", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=FechaInicioRelLaboral", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=Antigüedad", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=Departamento", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=Puesto", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=SalarioBaseCotApor", "");
        mLlaves.put("Comprobante.Complemento.Nomina.Receptor=SalarioDiarioIntegrado", "");
    }

    /**
     * An existing key is left untouched, so a value already read is not reset to "". A key added
     * after a successful parse stays "", because parsing does not rerun once Version has a value.
     */
    public void addLlave(String llave) {
        if (!mLlaves.containsKey(llave)) {
            mLlaves.put(llave, "");
        }
    }

    private XmlPullParser getXmlPullParser() {
        XmlPullParser parser = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness, getName returns the local name without its prefix, so
            // paths read "Comprobante..." whatever prefix the document uses.
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(mCfdi));
        } catch (XmlPullParserException e) {
            // Factory or input errors are rethrown unchecked, so they escape getAtributo.
            throw new RuntimeException(e);
        }
        return parser;
    }

    /**
     * Truncates or extends the path to the given depth and returns it joined with dots. Example:
     * depth 1 "Comprobante" gives "Comprobante"; depth 2 "Emisor" appends it; a later depth 2
     * "Receptor" overwrites index 1, giving "Comprobante.Receptor".
     */
    private String addRuta(String tag, int level) {
        if (!mRutaTags.isEmpty() && mRutaTags.size()>=level) {
            mRutaTags.set(level - 1, tag);
            while (mRutaTags.size() > level) {
                mRutaTags.remove(mRutaTags.size() - 1);
            }
        } else {
            mRutaTags.add(tag);
        }
        String ruta = "";
        for (int i = 0; i < mRutaTags.size(); i++) {
            ruta += (!ruta.isEmpty() ? "." : "");
            ruta += mRutaTags.get(i);
        }
        return ruta;
    }

    /**
     * Walks every parser event until END_DOCUMENT and acts only on start tags. Closing tags are
     * needed for nothing, because depth alone rebuilds the path. mLlaves is not cleared: matching
     * values are overwritten and the others keep what they held.
     */
    private void parsear() {
        XmlPullParser xmlPullParser = null;
        mPercepciones.clear();
        mDeducciones.clear();
        mOtrosPagos.clear();
        mRutaTags.clear();

        try {
            xmlPullParser = getXmlPullParser();
            int eventType = xmlPullParser.getEventType();
            Percepciones percepcion = null;
            Deducciones deduccion = null;
            OtrosPagos otroPago = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // The parser reports the root element at depth 1, which matches addRuta's
                    // 1-based level.
                    String tag = addRuta(xmlPullParser.getName(), xmlPullParser.getDepth());
                    // A path equals at most one of the three item paths, so a single start tag
                    // opens at most one new pending item.
                    if (tag.equals(mLlavePercepciones)) {
                        percepcion = new Percepciones();
                    } else if (tag.equals(mLlaveDeducciones)) {
                        deduccion = new Deducciones();
                    } else if (tag.equals(mLlaveOtrosPagos)) {
                        otroPago = new OtrosPagos();
                    }
                    // Each attribute is offered to the key map (only if registered) and to the
                    // pending item. The else-if chain sends it to one item only, checking
                    // percepción, then deducción, then otro pago.
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        if (mLlaves.containsKey(tag + "=" + xmlPullParser.getAttributeName(i))) {
                            mLlaves.replace(tag + "=" + xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        }
                        if (percepcion != null) {
                            percepcion.setValor(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        } else if (deduccion != null) {
                            deduccion.setValor(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        } else if (otroPago!= null) {
                            otroPago.setValor(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        }
                    }
                    // Percepciones and deducciones are added as soon as their own attributes are
                    // read, so each element becomes exactly one list entry.
                    if (percepcion != null) {
                        mPercepciones.add(percepcion);
                        percepcion = null;
                    } else if (deduccion != null) {
                        mDeducciones.add(deduccion);
                        deduccion = null;
                    } else if (otroPago != null) {
                        // Un pago de tipo 002 espera al elemento hijo que trae el subsidio causado
                        if (!otroPago.getTipoOtroPago().equals("002") || otroPago.subsidioCausado != null ) {
                            // A pending 002 item keeps receiving the attributes of the elements
                            // after it, through the chain above, until one of them sets
                            // SubsidioCausado; only then is it added.
                            mOtrosPagos.add(otroPago);
                            otroPago = null;
                        }
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse error is logged and swallowed. Values and entries read before the error
            // remain, and if Version is still "" the next getAtributo parses again from the start.
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    public String getAtributo(String llave) {
        // Si el atributo versión no tiene valor significa que no se ha realizado la lectura del CFDI
        if (mLlaves.get("Comprobante=Version").isEmpty()) {
            parsear();
        }
        // An unregistered key returns "" instead of null.
        return mLlaves.getOrDefault(llave, "");
    }
    /**
     * Returns the field itself, not a copy, and the next parse clears and refills it. The same
     * holds for the two getters below.
     */
    public List<Percepciones> getPercepciones() {
        return mPercepciones;
    }
    public List<Deducciones> getDeducciones() {
        return mDeducciones;
    }
    public List<OtrosPagos> getOtrosPagos() {
        return mOtrosPagos;
    }


    /**
     * Inner class that holds one percepción's raw attribute strings. Each field stays null until
     * setValor sees the matching attribute.
     */
    public class Percepciones {
        private String tipoPercepcion = null;
        private String clave = null;
        private String concepto = null;
        private String importeGravado = null;
        private String importeExento = null;

        public Percepciones() {
        }
        public Percepciones(String tipoPercepcion, String clave, String concepto, String importeGravado, String importeExento) {
            this.tipoPercepcion = tipoPercepcion;
            this.clave = clave;
            this.concepto = concepto;
            this.importeGravado = importeGravado;
            this.importeExento = importeExento;
        }

        public String getTipoPercepcion() {
            return tipoPercepcion;
        }
        public String getClave() {
            return clave;
        }
        public String getConcepto() {
            return concepto;
        }
        /**
         * A missing amount reads "0.00". A present one goes through Double.valueOf, which throws
         * NumberFormatException on non-numeric text.
         */
        public String getImporteGravado() {
            if (importeGravado == null) {
                return "0.00";
            }else {
                return AppController.formateaNumero(Double.valueOf(importeGravado), false);
            }
        }
        public String getImporteExento() {
            if (importeExento == null) {
                return "0.00";
            } else {
                return AppController.formateaNumero(Double.valueOf(importeExento), false);
            }
        }
        /**
         * The sum needs both amounts: "100.50" and "20" give 120.5 before formatting, while a
         * missing amount on either side gives "0.00".
         */
        public String getImporteTotal() {
            if (importeGravado == null || importeExento == null ) {
                return "0.00";
            } else {
                return AppController.formateaNumero(Double.valueOf(importeGravado) + Double.valueOf(importeExento), false);
            }
        }
        /**
         * Attribute names are matched exactly and case-sensitively, and any other name is ignored.
         */
        public void setValor(String key, String value) {
            if (key.equals("TipoPercepcion")) {
                tipoPercepcion = value;
            } else if (key.equals("Clave")) {
                clave = value;
            } else if (key.equals("Concepto")) {
                concepto = value;
            } else if (key.equals("ImporteGravado")) {
                importeGravado = value;
            } else if (key.equals("ImporteExento")) {
                importeExento = value;
            }
        }
    }

    /**
     * Inner class that holds one deducción's raw attribute strings, filled by setValor while
     * parsing.
     */
    public class Deducciones {
        private String tipoDeduccion = null;
        private String clave = null;
        private String concepto = null;
        private String importe = null;

        public Deducciones() {
        }
        public Deducciones(String tipoDeduccion, String clave, String concepto, String importe) {
            this.tipoDeduccion = tipoDeduccion;
            this.clave = clave;
            this.concepto = concepto;
            this.importe = importe;
        }

        public String getTipoDeduccion() {
            return tipoDeduccion;
        }
        public String getClave() {
            return clave;
        }
        public String getConcepto() {
            return concepto;
        }
        /**
         * A missing Importe reads "0.00" instead of failing.
         */
        public String getImporte() {
            if (importe == null) {
                return "0.00";
            } else {
                return AppController.formateaNumero(Double.valueOf(importe), false);
            }
        }

        public void setValor(String key, String value) {
            if (key.equals("TipoDeduccion")) {
                tipoDeduccion = value;
            } else if (key.equals("Clave")) {
                clave = value;
            } else if (key.equals("Concepto")) {
                concepto = value;
            } else if (key.equals("Importe")) {
                importe = value;
            }
        }
    }

    /**
     * Inner class that holds one otro pago's raw attribute strings. For type 002 it also collects
     * a subsidy amount from a following element.
     */
    public class OtrosPagos {
        private String tipoOtroPago = null;
        private String clave = null;
        private String concepto = null;
        private String importe = null;
        /**
         * Set only by an attribute named SubsidioCausado; parsear uses it being non-null to
         * release a 002 item into the list.
         */
        private String subsidioCausado = null; // Opcional

        public OtrosPagos() {
        }

        public OtrosPagos(String tipoOtroPago, String clave, String concepto, String importe, String subsidioCausado) {
            this.tipoOtroPago = tipoOtroPago;
            this.clave = clave;
            this.concepto = concepto;
            this.importe = importe;
            this.subsidioCausado = subsidioCausado;
        }

        public String getTipoOtroPago() {
            return tipoOtroPago;
        }
        public String getClave() {
            return clave;
        }
        public String getConcepto() {
            return concepto;
        }
        public String getImporte() {
            if (importe == null) {
                return "0.00";
            } else {
                return AppController.formateaNumero(Double.valueOf(importe), false);
            }
        }
        /**
         * A missing subsidy reads "0.00", the same as an absent amount.
         */
        public String getSubsidioCausado() {
            if (subsidioCausado == null) {
                return "0.00";
            } else {
                return AppController.formateaNumero(Double.valueOf(subsidioCausado), false);

            }
        }
        /**
         * Exact, case-sensitive names. SubsidioCausado can arrive from an element after the
         * OtroPago one, because parsear keeps the item pending.
         */
        public void setValor(String key, String value) {
            if (key.equals("TipoOtroPago")) {
                tipoOtroPago = value;
            } else if (key.equals("Clave")) {
                clave = value;
            } else if (key.equals("Concepto")) {
                concepto = value;
            } else if (key.equals("Importe")) {
                importe = value;
            } else if (key.equals("SubsidioCausado")) {
                subsidioCausado = value;
            }
        }
    }
}
