package com.zenrinex.appnomina;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int blink = 0x7f01000c;
        public static int fade = 0x7f01001d;
        public static int move = 0x7f01001f;
        public static int rotate = 0x7f010023;
        public static int slide = 0x7f010024;
        public static int zoom = 0x7f010025;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int blackTransparent = 0x7f050022;
        public static int fondo = 0x7f05005e;
        public static int fondoRecibo = 0x7f05005f;
        public static int ic_launcher_background = 0x7f050064;
        public static int primario = 0x7f050239;
        public static int primarioTransparent = 0x7f05023a;
        public static int red = 0x7f050244;
        public static int secundario = 0x7f05024b;
        public static int texto = 0x7f050255;
        public static int white = 0x7f050258;
    }

    public static final class dimen {
        private dimen() {}

        public static int anchoImgMenu = 0x7f060052;
    }

    public static final class drawable {
        private drawable() {}

        public static int badge = 0x7f070058;
        public static int bg_spinner = 0x7f070059;
        public static int boton_ok = 0x7f07005a;
        public static int card_fondo = 0x7f070063;
        public static int card_fondo_fill = 0x7f070064;
        public static int circle_full = 0x7f070065;
        public static int edits = 0x7f07006b;
        public static int ic_launcher_background = 0x7f070074;
        public static int ic_launcher_foreground = 0x7f070075;
        public static int icono_camara = 0x7f07007d;
        public static int icono_camara_configuraciones = 0x7f07007e;
        public static int icono_configuraciones = 0x7f07007f;
        public static int icono_filtro = 0x7f070080;
        public static int icono_flecha_abajo = 0x7f070081;
        public static int icono_flecha_derecha = 0x7f070082;
        public static int icono_incidencias = 0x7f070083;
        public static int icono_lista = 0x7f070084;
        public static int icono_mis_datos = 0x7f070085;
        public static int icono_mobile_camara = 0x7f070086;
        public static int icono_new = 0x7f070087;
        public static int icono_new2 = 0x7f070088;
        public static int icono_nominas = 0x7f070089;
        public static int icono_pdf = 0x7f07008a;
        public static int icono_usuario = 0x7f07008b;
        public static int icono_vacaciones = 0x7f07008c;
        public static int icono_xml = 0x7f07008d;
        public static int rectangle_round_bottom_fill = 0x7f0700b8;
        public static int rectangle_round_right_fill = 0x7f0700b9;
    }

    public static final class font {
        private font() {}

        public static int courier_new = 0x7f080000;
        public static int roboto_bold = 0x7f080001;
        public static int roboto_medium = 0x7f080002;
        public static int roboto_regular = 0x7f080003;
    }

    public static final class id {
        private id() {}

        public static int bCambiarPassCambiarPass = 0x7f090057;
        public static int bConfiguracionesCambiarPass = 0x7f090058;
        public static int bFrMenuCerrar = 0x7f090059;
        public static int bFrMenuSalir = 0x7f09005a;
        public static int bLoginIngresar = 0x7f09005b;
        public static int bRecuperarRecuperar = 0x7f09005c;
        public static int civCambiarPassLogo = 0x7f09007c;
        public static int civConfiguracionesFotoUsuario = 0x7f09007d;
        public static int civConfiguracionesMenu = 0x7f09007e;
        public static int civDialogFiltrosNominaLogoEmpresa = 0x7f09007f;
        public static int civDialogIncidenciasLogoEmpresa = 0x7f090080;
        public static int civDialogLogoutLogoEmpresa = 0x7f090081;
        public static int civDialogMensajesLogoEmpresa = 0x7f090082;
        public static int civDialogOpenXmlPdfLogoEmpresa = 0x7f090083;
        public static int civDialogPreguntaLogoEmpresa = 0x7f090084;
        public static int civDialogVacacionesLogoEmpresa = 0x7f090085;
        public static int civFrMenuFotoUsuario = 0x7f090086;
        public static int civIncidenciasMenu = 0x7f090087;
        public static int civMisDatosFotoUsuario = 0x7f090088;
        public static int civMisDatosMenu = 0x7f090089;
        public static int civMisDatosSeleccionarFoto = 0x7f09008a;
        public static int civNominasMenu = 0x7f09008b;
        public static int civVacacionesMenu = 0x7f09008c;
        public static int clCalendarFondo = 0x7f09008d;
        public static int clCambiarPassHeader = 0x7f09008e;
        public static int clCambiarPassRoot = 0x7f09008f;
        public static int clConfiguracionesHeader = 0x7f090090;
        public static int clConfiguracionesRoot = 0x7f090091;
        public static int clDialogCalendarioCalendario = 0x7f090092;
        public static int clDialogCalendarioFondo = 0x7f090093;
        public static int clDialogCalendarioRoot = 0x7f090094;
        public static int clDialogFiltrosNominaFondo = 0x7f090095;
        public static int clDialogIncidenciasFondo = 0x7f090096;
        public static int clDialogLogoutFondo = 0x7f090097;
        public static int clDialogMensajesFondo = 0x7f090098;
        public static int clDialogOpenXmlPdfFondo = 0x7f090099;
        public static int clDialogPreguntaFondo = 0x7f09009a;
        public static int clDialogVacacionesFondo = 0x7f09009b;
        public static int clFrMenu = 0x7f09009c;
        public static int clIncidenciasCalendario = 0x7f09009d;
        public static int clIncidenciasHeader = 0x7f09009e;
        public static int clIncidenciasRoot = 0x7f09009f;
        public static int clItemIncidenciasFondo = 0x7f0900a0;
        public static int clLoginRoot = 0x7f0900a1;
        public static int clMisDatosHeader = 0x7f0900a2;
        public static int clMisDatosInfo = 0x7f0900a3;
        public static int clMisDatosRoot = 0x7f0900a4;
        public static int clNominasFondo = 0x7f0900a5;
        public static int clNominasHeader = 0x7f0900a6;
        public static int clNominasRoot = 0x7f0900a7;
        public static int clRecuperarRoot = 0x7f0900a8;
        public static int clSplashRoot = 0x7f0900a9;
        public static int clVacacionesCalendario = 0x7f0900aa;
        public static int clVacacionesFf = 0x7f0900ab;
        public static int clVacacionesFi = 0x7f0900ac;
        public static int clVacacionesFiyFf = 0x7f0900ad;
        public static int clVacacionesHeader = 0x7f0900ae;
        public static int clVacacionesRoot = 0x7f0900af;
        public static int clVacacionesSolicitar = 0x7f0900b0;
        public static int cvDialogCalendarioCalendario = 0x7f0900c6;
        public static int cvIncidenciasCalendario = 0x7f0900c7;
        public static int cvItemIncidenciaFondo = 0x7f0900c8;
        public static int cvItemNominasFondo = 0x7f0900c9;
        public static int cvVacacionesCalendario = 0x7f0900ca;
        public static int etCambiarPassNewPass = 0x7f0900f5;
        public static int etCambiarPassNewPassConfirmar = 0x7f0900f6;
        public static int etCambiarPassPassActual = 0x7f0900f7;
        public static int etLoginPassword = 0x7f0900f8;
        public static int etLoginUsuario = 0x7f0900f9;
        public static int etRecuperarEmail = 0x7f0900fa;
        public static int etRecuperarUsuario = 0x7f0900fb;
        public static int frMenuConfiguraciones = 0x7f090109;
        public static int frMenuIncidencias = 0x7f09010a;
        public static int frMenuMisDatos = 0x7f09010b;
        public static int frMenuNominas = 0x7f09010c;
        public static int frMenuVacaciones = 0x7f09010d;
        public static int gl15Porc = 0x7f090113;
        public static int gl20Porc = 0x7f090114;
        public static int gl20PorcLocal = 0x7f090115;
        public static int gl30PorcLocal = 0x7f090116;
        public static int gl70PorcLocal = 0x7f090117;
        public static int gl80PorcLocal = 0x7f090118;
        public static int glBottom = 0x7f090119;
        public static int glBottom20Porc = 0x7f09011a;
        public static int glBottomLocal = 0x7f09011b;
        public static int glDer = 0x7f09011c;
        public static int glIzq = 0x7f09011d;
        public static int glLeft = 0x7f09011e;
        public static int glLeftLocal = 0x7f09011f;
        public static int glRight = 0x7f090120;
        public static int glRightLocal = 0x7f090121;
        public static int glTop = 0x7f090122;
        public static int glTopLocal = 0x7f090123;
        public static int ivDialogOpenXmlPdfPDF = 0x7f090141;
        public static int ivDialogOpenXmlPdfXML = 0x7f090142;
        public static int ivFrMenuAusentismos = 0x7f090143;
        public static int ivFrMenuConfiguraciones = 0x7f090144;
        public static int ivFrMenuMisDatos = 0x7f090145;
        public static int ivFrMenuNominas = 0x7f090146;
        public static int ivFrMenuSolicitarVacaciones = 0x7f090147;
        public static int ivIncidenciasVista = 0x7f090148;
        public static int ivItemIncidenciaArrow = 0x7f090149;
        public static int ivItemNominasNominaNueva = 0x7f09014a;
        public static int ivLoginLogo = 0x7f09014b;
        public static int ivNominasFiltros = 0x7f09014c;
        public static int ivRecuperarLogo = 0x7f09014d;
        public static int ivSplashLogo = 0x7f09014e;
        public static int ivVacacionesSolicitarFlecha = 0x7f09014f;
        public static int llComunWorking = 0x7f09015c;
        public static int llComunWorkingFondo = 0x7f09015d;
        public static int llDialogCalendarioHeaderCalendar = 0x7f09015e;
        public static int llFrMenuPrincipal = 0x7f09015f;
        public static int llIncidenciasHeaderCalendar = 0x7f090160;
        public static int llMisDatosInfo = 0x7f090161;
        public static int llVacacionesHeaderCalendar = 0x7f090162;
        public static int pbComunWorking = 0x7f0901bc;
        public static int rlDialogLogoutRoot = 0x7f0901cf;
        public static int rvIncidenciasIncidencias = 0x7f0901d2;
        public static int rvNominas = 0x7f0901d3;
        public static int sDialogFiltrosNominaAnios = 0x7f0901d4;
        public static int sDialogFiltrosNominaMeses = 0x7f0901d5;
        public static int sDialogFiltrosSoloNuevos = 0x7f0901d6;
        public static int tvCalendarDayIncidencia = 0x7f090247;
        public static int tvCalendarDayText = 0x7f090248;
        public static int tvComunWorking = 0x7f090249;
        public static int tvConfiguracionesEmail = 0x7f09024a;
        public static int tvConfiguracionesNombre = 0x7f09024b;
        public static int tvConfiguracionesTitulo = 0x7f09024c;
        public static int tvDialogCalendarioCancelar = 0x7f09024d;
        public static int tvDialogCalendarioDia = 0x7f09024e;
        public static int tvDialogCalendarioMes = 0x7f09024f;
        public static int tvDialogFiltrosNominaAplicar = 0x7f090250;
        public static int tvDialogFiltrosNominaCancelar = 0x7f090251;
        public static int tvDialogFiltrosNominaMostrarAnios = 0x7f090252;
        public static int tvDialogFiltrosNominaMostrarMeses = 0x7f090253;
        public static int tvDialogFiltrosNominaTitulo = 0x7f090254;
        public static int tvDialogIncidenciasCancelar = 0x7f090255;
        public static int tvDialogIncidenciasIniciar = 0x7f090256;
        public static int tvDialogIncidenciasMsg = 0x7f090257;
        public static int tvDialogIncidenciasMsg2 = 0x7f090258;
        public static int tvDialogLogoutCancelar = 0x7f090259;
        public static int tvDialogLogoutLogout = 0x7f09025a;
        public static int tvDialogLogoutMsg = 0x7f09025b;
        public static int tvDialogMensajesAceptar = 0x7f09025c;
        public static int tvDialogMensajesMensaje = 0x7f09025d;
        public static int tvDialogMensajesTitulo = 0x7f09025e;
        public static int tvDialogOpenXmlPdfCancelar = 0x7f09025f;
        public static int tvDialogOpenXmlPdfTitulo = 0x7f090260;
        public static int tvDialogPreguntaAceptar = 0x7f090261;
        public static int tvDialogPreguntaCancelar = 0x7f090262;
        public static int tvDialogPreguntaMsg2 = 0x7f090263;
        public static int tvDialogPreguntaTitulo = 0x7f090264;
        public static int tvDialogVacacionesCancelar = 0x7f090265;
        public static int tvDialogVacacionesIniciar = 0x7f090266;
        public static int tvDialogVacacionesMsg = 0x7f090267;
        public static int tvDialogVacacionesMsg2 = 0x7f090268;
        public static int tvFrMenuAusentismos = 0x7f090269;
        public static int tvFrMenuConfiguraciones = 0x7f09026a;
        public static int tvFrMenuEmail = 0x7f09026b;
        public static int tvFrMenuMisDatos = 0x7f09026c;
        public static int tvFrMenuNombreUsuario = 0x7f09026d;
        public static int tvFrMenuNominas = 0x7f09026e;
        public static int tvFrMenuNominasBadge = 0x7f09026f;
        public static int tvFrMenuSolicitarVacaciones = 0x7f090270;
        public static int tvIncidenciasMes = 0x7f090271;
        public static int tvIncidenciasTitulo = 0x7f090272;
        public static int tvItemIncidenciaFecha = 0x7f090273;
        public static int tvItemIncidenciaIncidencia = 0x7f090274;
        public static int tvItemNominasAnio = 0x7f090275;
        public static int tvItemNominasFechaPago = 0x7f090276;
        public static int tvItemNominasFechaPagoTitulo = 0x7f090277;
        public static int tvItemNominasFechasPeriodo = 0x7f090278;
        public static int tvItemNominasPeriodoNumero = 0x7f090279;
        public static int tvItemNominasTotalPagado = 0x7f09027a;
        public static int tvLoginOlvideMiPass = 0x7f09027b;
        public static int tvMisDatosTitulo = 0x7f09027c;
        public static int tvNominasTitulo = 0x7f09027d;
        public static int tvVacacionesFfAnio = 0x7f09027e;
        public static int tvVacacionesFfDia = 0x7f09027f;
        public static int tvVacacionesFfMes = 0x7f090280;
        public static int tvVacacionesFiAnio = 0x7f090281;
        public static int tvVacacionesFiDia = 0x7f090282;
        public static int tvVacacionesFiMes = 0x7f090283;
        public static int tvVacacionesMes = 0x7f090284;
        public static int tvVacacionesSaldoVacacionalTitulo = 0x7f090285;
        public static int tvVacacionesSolicitarDias = 0x7f090286;
        public static int tvVacacionesSolicitarFechas = 0x7f090287;
        public static int tvVacacionesSolicitarTitulo = 0x7f090288;
        public static int tvVacacionesTitulo = 0x7f090289;
    }

    public static final class layout {
        private layout() {}

        public static int activity_cambiar_pass = 0x7f0c001c;
        public static int activity_configuraciones = 0x7f0c001d;
        public static int activity_incidencias = 0x7f0c001e;
        public static int activity_login = 0x7f0c001f;
        public static int activity_mis_datos = 0x7f0c0020;
        public static int activity_nominas = 0x7f0c0021;
        public static int activity_recuperar_pass = 0x7f0c0022;
        public static int activity_splash = 0x7f0c0023;
        public static int activity_vacaciones = 0x7f0c0024;
        public static int comun_working = 0x7f0c0025;
        public static int dialog_calendario = 0x7f0c0036;
        public static int dialog_filtros_nominas = 0x7f0c0037;
        public static int dialog_incidencias = 0x7f0c0038;
        public static int dialog_logout = 0x7f0c0039;
        public static int dialog_mensajes = 0x7f0c003a;
        public static int dialog_open_xml_pdf = 0x7f0c003b;
        public static int dialog_pregunta = 0x7f0c003c;
        public static int dialog_vacaciones = 0x7f0c003d;
        public static int fragment_menu = 0x7f0c003e;
        public static int item_calendar_dia = 0x7f0c0041;
        public static int item_calendar_dia_incidencia = 0x7f0c0042;
        public static int item_incidencia = 0x7f0c0043;
        public static int item_nominas = 0x7f0c0044;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_01 = 0x7f0d0001;
        public static int ic_launcher_app = 0x7f0d0002;
        public static int ic_launcher_foreground = 0x7f0d0003;
        public static int ic_launcher_round = 0x7f0d0004;
        public static int logo_grande = 0x7f0d0005;
        public static int logo_mediano = 0x7f0d0006;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001c;
    }

    public static final class style {
        private style() {}

        public static int AppNominaButton = 0x7f100008;
        public static int AppNominaTipografia = 0x7f100009;
        public static int Base_Theme_AppNomina = 0x7f10005c;
        public static int SpinnerTheme = 0x7f10016a;
        public static int Theme_AppNomina = 0x7f1001f2;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
        public static int provider_paths = 0x7f120002;
    }
}
