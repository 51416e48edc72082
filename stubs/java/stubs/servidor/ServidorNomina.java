/*
 * Stand-in for the central payroll server (www.payroll-server.example/AppNomina/api.php) and for the
 * companies' api.php (at /api/api.php; other paths answer 404), for the tests and the start command.
 * It serves both, and the companies' logos, from 127.0.0.1 with the JDK's HttpServer, working from
 * the files in stubs/datos/: nomina.json (companies and employees),
 * cfdi/<clave>_<anio>_<periodo>.xml (payroll receipts) and img/<logo>.
 * arranca() points the JVM's http.proxyHost/http.proxyPort at it, so the app's central host reaches it.
 */
package stubs.servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request goes through atiende, which serves a file under /assets/img/, hands either api.php
 * path to comando, answers 404 for any other path and answers 500 for any exception thrown.
 * comando picks the handler from the cmd parameter and turns a thrown Rechazo into a status
 * "error" answer, so the handlers report a refusal by throwing. login makes a random token and
 * stores it in sesiones under the employee clave. cfdiEmpleado and cambiarPass both go through
 * sesion, which requires that token and clave pair, so they only succeed after a login to the same
 * running server. urlApi and recuperarPass instead check a value that tokenDelDia computes from
 * the company id and today's date. cambiarPass changes the password only in the JSON loaded into
 * memory; nomina.json is never rewritten.
 */
public class ServidorNomina {
    // JVM-wide mark of the running server: test classes may be loaded again by other class loaders
    private static final String PROPIEDAD_PUERTO = "stubs.servidor.puerto";
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Path datos;
    private final JsonObject empresas, empleados;
    // session token -> employee clave; requests are handled one at a time on the server's thread
    private final Map<String, String> sesiones = new HashMap<>();

    private ServidorNomina(Path datos) throws IOException {
        this.datos = datos;
        try (Reader lector = Files.newBufferedReader(datos.resolve("nomina.json"))) {
            JsonObject todo = gson.fromJson(lector, JsonObject.class);
            empresas = todo.getAsJsonObject("empresas");
            empleados = todo.getAsJsonObject("empleados");
        }
    }

    /**
     * Starts the server once per JVM (data from the folder in the system property stubs.datos, by
     * default stubs/datos under the working directory) and returns its port.
     */
    public static synchronized int arranca() {
        String enMarcha = System.getProperty(PROPIEDAD_PUERTO);
        if (enMarcha != null) {
            return Integer.parseInt(enMarcha);
        }
        try {
            ServidorNomina servidor = new ServidorNomina(Paths.get(System.getProperty("stubs.datos", "stubs/datos")));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", servidor::atiende);
            http.start();
            String puerto = String.valueOf(http.getAddress().getPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", puerto);
            System.setProperty(PROPIEDAD_PUERTO, puerto);
            return http.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server from a shell; it runs until the process is stopped. */
    public static void main(String[] args) {
        System.out.println("ServidorNomina en 127.0.0.1:" + arranca() + " (también proxy de www.payroll-server.example)");
    }

    private void atiende(HttpExchange intercambio) throws IOException {
        try {
            String ruta = intercambio.getRequestURI().getPath();
            Path logo = datos.resolve("img").resolve(ruta.substring(ruta.lastIndexOf('/') + 1));
            if (ruta.startsWith("/assets/img/") && Files.isRegularFile(logo)) {
                responde(intercambio, 200, "image/png", Files.readAllBytes(logo));
            } else if (ruta.equals("/AppNomina/api.php") || ruta.equals("/api/api.php")) {
                JsonObject respuesta = comando(parametros(intercambio.getRequestURI().getRawQuery()),
                        intercambio.getLocalAddress().getPort());
                responde(intercambio, 200, "application/json; charset=utf-8", gson.toJson(respuesta).getBytes(UTF_8));
            } else {
                responde(intercambio, 404, "text/plain", ("No existe " + ruta).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            responde(intercambio, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            intercambio.close();
        }
    }

    private static void responde(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) throws IOException {
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(codigo, cuerpo.length);
        intercambio.getResponseBody().write(cuerpo);
    }

    private static Map<String, String> parametros(String consulta) {
        Map<String, String> parametros = new HashMap<>();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    parametros.put(URLDecoder.decode(par.substring(0, igual), UTF_8), URLDecoder.decode(par.substring(igual + 1), UTF_8));
                }
            }
        }
        return parametros;
    }

    /** A refusal: status "error" with the message the app shows. */
    private static class Rechazo extends RuntimeException {
        Rechazo(String mensaje) {
            super(mensaje);
        }
    }

    private JsonObject comando(Map<String, String> p, int puerto) throws Exception {
        String cmd = p.getOrDefault("cmd", "");
        try {
            switch (cmd) {
                case "urlApi":
                    return respuesta("ok", "data", urlApi(p, puerto));
                case "login":
                    return respuesta("ok", "data", login(p));
                case "cfdiEmpleado":
                    return respuesta("ok", "data", cfdiEmpleado(p));
                case "cambiarPass":
                    return respuesta("ok", "msg", new JsonPrimitive(cambiarPass(p)));
                case "recuperarPass":
                    return respuesta("ok", "msg", new JsonPrimitive(recuperarPass(p)));
                default:
                    throw new Rechazo("Comando desconocido: " + cmd);
            }
        } catch (Rechazo e) {
            // urlApi's answer carries its message in errorMsg, the company commands' in msg
            return respuesta("error", cmd.equals("urlApi") ? "errorMsg" : "msg", new JsonPrimitive(e.getMessage()));
        }
    }

    private static JsonObject respuesta(String status, String campo, JsonElement valor) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("status", status);
        respuesta.add(campo, valor);
        return respuesta;
    }

    private JsonObject urlApi(Map<String, String> p, int puerto) {
        String id = p.getOrDefault("id", "");
        if (!tokenDelDia(id).equalsIgnoreCase(p.getOrDefault("pass", ""))) {
            throw new Rechazo("Acceso no autorizado al servidor de nómina.");
        }
        JsonObject empresa = empresas.getAsJsonObject(id);
        if (empresa == null) {
            throw new Rechazo("La empresa " + id + " no está registrada.");
        }
        // one form for every company: the user's clave tells the company apart on its commands
        JsonObject data = new JsonObject();
        data.addProperty("url_api", "http://127.0.0.1:" + puerto + "/api/");
        for (Map.Entry<String, JsonElement> campo : empresa.entrySet()) {
            if (!campo.getKey().equals("festivos")) {
                data.add(campo.getKey(), campo.getValue());
            }
        }
        return data;
    }

    private JsonObject login(Map<String, String> p) throws Exception {
        String clave = p.getOrDefault("user", "");
        JsonObject empleado = empleados.getAsJsonObject(clave);
        if (empleado == null || !empleado.get("pass").getAsString().equals(p.get("pass"))) {
            throw new Rechazo("Usuario y/o contraseña incorrectos.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sesiones.put(token, clave);

        JsonObject data = new JsonObject();
        data.addProperty("clave", clave);
        data.add("nombre", empleado.get("nombre"));
        data.add("email", empleado.get("email"));
        data.add("sdo_vacacional", empleado.get("sdo_vacacional"));
        data.addProperty("incidencias", incidencias(clave, empleado));
        data.addProperty("token", token);
        data.addProperty("extras", empleado.get("extras").toString());
        data.addProperty("actualizado", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        data.add("cfdis", recibos(clave, p.getOrDefault("fc", "")));
        return data;
    }

    /** One letter a day of the current year: d weekend, f holiday, the listed incidence, - working day. */
    private String incidencias(String clave, JsonObject empleado) {
        JsonArray festivos = empresas.getAsJsonObject(clave.split("-")[0]).getAsJsonArray("festivos");
        JsonObject listadas = empleado.getAsJsonObject("incidencias");
        StringBuilder dias = new StringBuilder();
        LocalDate dia = LocalDate.now().withDayOfYear(1);
        for (int anio = dia.getYear(); dia.getYear() == anio; dia = dia.plusDays(1)) {
            String mesDia = dia.format(DateTimeFormatter.ofPattern("MM-dd"));
            if (dia.getDayOfWeek() == DayOfWeek.SATURDAY || dia.getDayOfWeek() == DayOfWeek.SUNDAY) {
                dias.append('d');
            } else if (festivos.contains(new JsonPrimitive(mesDia))) {
                dias.append('f');
            } else if (listadas.has(mesDia)) {
                dias.append(listadas.get(mesDia).getAsString());
            } else {
                dias.append('-');
            }
        }
        return dias.toString();
    }

    /** The employee's receipts stamped after fc (yyyy-MM-dd HH:mm:ss; "" gives them all). */
    private JsonArray recibos(String clave, String fc) throws Exception {
        JsonArray cfdis = new JsonArray();
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        try (DirectoryStream<Path> archivos = Files.newDirectoryStream(datos.resolve("cfdi"), clave + "_*.xml")) {
            for (Path archivo : archivos) {
                Element comprobante = fabrica.newDocumentBuilder().parse(archivo.toFile()).getDocumentElement();
                Element nomina = (Element) comprobante.getElementsByTagNameNS("*", "Nomina").item(0);
                Element timbre = (Element) comprobante.getElementsByTagNameNS("*", "TimbreFiscalDigital").item(0);
                if (timbre.getAttribute("FechaTimbrado").replace('T', ' ').compareTo(fc) > 0) {
                    String[] nombre = archivo.getFileName().toString().replace(".xml", "").split("_");
                    JsonObject cfdi = new JsonObject();
                    cfdi.addProperty("anio", nombre[1]);
                    cfdi.addProperty("periodo", nombre[2]);
                    cfdi.addProperty("fechaPago", nomina.getAttribute("FechaPago"));
                    cfdi.addProperty("fechaInicialPago", nomina.getAttribute("FechaInicialPago"));
                    cfdi.addProperty("fechaFinalPago", nomina.getAttribute("FechaFinalPago"));
                    cfdi.addProperty("totalPagado", Double.parseDouble(comprobante.getAttribute("Total")));
                    cfdis.add(cfdi);
                }
            }
        }
        return cfdis;
    }

    private JsonObject cfdiEmpleado(Map<String, String> p) throws IOException {
        String clave = sesion(p);
        Path archivo = datos.resolve("cfdi").resolve(clave + "_" + p.get("anio") + "_" + p.get("periodo") + ".xml");
        if (!Files.isRegularFile(archivo)) {
            throw new Rechazo("No se encontró el recibo del periodo " + p.get("periodo") + " de " + p.get("anio") + ".");
        }
        JsonObject data = new JsonObject();
        data.addProperty("cfdi", Base64.getEncoder().encodeToString(Files.readAllBytes(archivo)));
        return data;
    }

    private String cambiarPass(Map<String, String> p) {
        JsonObject empleado = empleados.getAsJsonObject(sesion(p));
        if (!empleado.get("pass").getAsString().equals(p.get("passActual"))) {
            throw new Rechazo("La contraseña actual no es correcta.");
        }
        String nueva = p.getOrDefault("passNuevo", "");
        if (nueva.isEmpty()) {
            throw new Rechazo("La contraseña nueva no puede estar vacía.");
        }
        empleado.addProperty("pass", nueva);
        return "Tu contraseña se cambió correctamente.";
    }

    private String recuperarPass(Map<String, String> p) {
        String clave = p.getOrDefault("clave", "");
        if (!tokenDelDia(clave.split("-")[0]).equalsIgnoreCase(p.getOrDefault("token", ""))) {
            throw new Rechazo("Acceso no autorizado al servidor de nómina.");
        }
        JsonObject empleado = empleados.getAsJsonObject(clave);
        if (empleado == null) {
            throw new Rechazo("El usuario " + clave + " no existe.");
        }
        String email = empleado.get("email").getAsString();
        if (!email.equalsIgnoreCase(p.getOrDefault("email", ""))) {
            throw new Rechazo("El correo no corresponde al registrado para el usuario " + clave + ".");
        }
        System.out.println("ServidorNomina: correo de recuperación de contraseña para " + clave + " a " + email);
        return "Te enviamos un correo a " + email + " para recuperar tu contraseña.";
    }

    private String sesion(Map<String, String> p) {
        String clave = p.getOrDefault("clave", "");
        if (!clave.equals(sesiones.get(p.getOrDefault("token", "")))) {
            throw new Rechazo("Tu sesión no es válida, vuelve a iniciar sesión.");
        }
        return clave;
    }

    /** MD5(idEmpresa#AppNomina#yyyy-MM-dd of today) in hex, the day token of urlApi and recuperarPass. */
    private static String tokenDelDia(String idEmpresa) {
        try {
            byte[] resumen = MessageDigest.getInstance("MD5").digest((idEmpresa + "#AppNomina#" + LocalDate.now()).getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, resumen));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
