/*
 * Parses one fixed payroll CFDI string with Cfdi and checks three things. The first is attribute
 * lookup by element path and attribute name. The second is the percepciones and deducciones lists
 * with their formatted amounts. The third is otros pagos, where a type 002 entry takes its
 * subsidio causado from a child element.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;

import com.zenrinex.appnomina.utilities.Cfdi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Cfdi's reading of a payroll CFDI: attributes by path, percepciones, deducciones and otros pagos. */
@RunWith(RobolectricTestRunner.class)
public class CfdiTest {
    /**
     * The elements carry cfdi and nomina12 namespace prefixes, while the lookup paths below use
     * bare local names.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" xmlns:nomina12=\"http://www.sat.gob.mx/nomina12\" Version=\"4.0\" Total=\"9750.00\">"
            + "<cfdi:Complemento><nomina12:Nomina>"
            + "<nomina12:Receptor Puesto=\"Cajero\" Antigüedad=\"P52W\"/>"
            + "<nomina12:Percepciones>"
            + "<nomina12:Percepcion TipoPercepcion=\"001\" Clave=\"P001\" Concepto=\"Sueldo\" ImporteGravado=\"10000.00\" ImporteExento=\"0.00\"/>"
            + "<nomina12:Percepcion TipoPercepcion=\"029\" Clave=\"P029\" Concepto=\"Vales\" ImporteGravado=\"0.00\" ImporteExento=\"500.00\"/>"
            + "</nomina12:Percepciones>"
            + "<nomina12:Deducciones><nomina12:Deduccion TipoDeduccion=\"002\" Clave=\"D002\" Concepto=\"ISR\" Importe=\"1200.00\"/></nomina12:Deducciones>"
            + "<nomina12:OtrosPagos>"
            + "<nomina12:OtroPago TipoOtroPago=\"002\" Clave=\"O002\" Concepto=\"Subsidio\" Importe=\"250.00\">"
            + "<nomina12:SubsidioAlEmpleo SubsidioCausado=\"395.00\"/></nomina12:OtroPago>"
            + "<nomina12:OtroPago TipoOtroPago=\"999\" Clave=\"O999\" Concepto=\"Reembolso\" Importe=\"200.00\"/>"
            + "</nomina12:OtrosPagos>"
            + "</nomina12:Nomina></cfdi:Complemento></cfdi:Comprobante>";

    @Test
    public void leeAtributosPercepcionesDeduccionesYOtrosPagosConElSubsidioDelTipo002() {
        Cfdi cfdi = new Cfdi(XML);

        // The path syntax is dot-separated element names, then "=" and the attribute name, here on
        // the root element.
        assertEquals("9750.00", cfdi.getAtributo("Comprobante=Total"));
        assertEquals("Cajero", cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Puesto"));
        // This checks an attribute name with a non-ASCII letter, read as written in the UTF-8 XML.
        assertEquals("P52W", cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Antigüedad"));

        List<String> percepciones = cfdi.getPercepciones().stream().map(p -> p.getTipoPercepcion() + " " + p.getConcepto()
                + " " + p.getImporteGravado() + " " + p.getImporteExento() + " " + p.getImporteTotal()).collect(Collectors.toList());
        // Amounts come back with a thousands separator and two decimals, and the total is gravado
        // plus exento. For example, 10000.00 plus 0.00 gives "10,000.00", and 0.00 plus 500.00
        // gives "500.00".
        assertEquals(List.of("001 Sueldo 10,000.00 0.00 10,000.00", "029 Vales 0.00 500.00 500.00"), percepciones);

        // There is exactly one Deduccion element, so the list has one entry.
        assertEquals(1, cfdi.getDeducciones().size());
        // Importe 1200.00 is shown as "1,200.00", formatted like the percepciones.
        assertEquals("D002 ISR 1,200.00", cfdi.getDeducciones().get(0).getClave() + " " + cfdi.getDeducciones().get(0).getConcepto()
                + " " + cfdi.getDeducciones().get(0).getImporte());

        // The 002 is kept open until its SubsidioAlEmpleo child gives it SubsidioCausado; the 999 closes at once
        List<String> otrosPagos = cfdi.getOtrosPagos().stream().map(o -> o.getTipoOtroPago() + " " + o.getImporte()
                + " " + o.getSubsidioCausado()).collect(Collectors.toList());
        // The first entry takes 395.00 from its SubsidioAlEmpleo child. The second has no such
        // child and reports 0.00.
        assertEquals(List.of("002 250.00 395.00", "999 200.00 0.00"), otrosPagos);
    }
}
