package com.sytara;

public final class R {
  private R() {}

  public static final class drawable {

    public static int app_assets_icons_adduser = 2131230807;

    public static int app_assets_icons_alarm = 2131230808;

    public static int app_assets_icons_alarma = 2131230809;

    public static int app_assets_icons_alarmgray = 2131230810;

    public static int app_assets_icons_altavoz = 2131230811;

    public static int app_assets_icons_animals = 2131230812;

    public static int app_assets_icons_blindar = 2131230813;

    public static int app_assets_icons_book_m = 2131230814;

    public static int app_assets_icons_botondepanico = 2131230815;

    public static int app_assets_icons_buscar = 2131230816;

    public static int app_assets_icons_c5_white3x = 2131230817;

    public static int app_assets_icons_call = 2131230818;

    public static int app_assets_icons_camaradevideo = 2131230819;

    public static int app_assets_icons_camera = 2131230820;

    public static int app_assets_icons_camerarounded = 2131230821;

    public static int app_assets_icons_campana = 2131230822;

    public static int app_assets_icons_contacto = 2131230823;

    public static int app_assets_icons_contrasena = 2131230824;

    public static int app_assets_icons_defaultuser = 2131230825;

    public static int app_assets_icons_denunciablue = 2131230826;

    public static int app_assets_icons_dispositivos = 2131230827;

    public static int app_assets_icons_dispositivosgray = 2131230828;

    public static int app_assets_icons_editar = 2131230829;

    public static int app_assets_icons_emergency1 = 2131230830;

    public static int app_assets_icons_hablaa = 2131230831;

    public static int app_assets_icons_house = 2131230832;

    public static int app_assets_icons_insta_m = 2131230833;

    public static int app_assets_icons_invitacion = 2131230834;

    public static int app_assets_icons_lenguajedemarcadoextensible = 2131230835;

    public static int app_assets_icons_lockico = 2131230836;

    public static int app_assets_icons_marker = 2131230837;

    public static int app_assets_icons_microphone = 2131230838;

    public static int app_assets_icons_nohayvideo = 2131230839;

    public static int app_assets_icons_notificacion = 2131230840;

    public static int app_assets_icons_orangewatch_l = 2131230841;

    public static int app_assets_icons_papel = 2131230842;

    public static int app_assets_icons_police = 2131230843;

    public static int app_assets_icons_protect = 2131230844;

    public static int app_assets_icons_radar_icon = 2131230845;

    public static int app_assets_icons_robo = 2131230846;

    public static int app_assets_icons_secure = 2131230847;

    public static int app_assets_icons_success = 2131230848;

    public static int app_assets_icons_trash = 2131230849;

    public static int app_assets_icons_tree = 2131230850;

    public static int app_assets_icons_ubicacion = 2131230851;

    public static int app_assets_icons_violence = 2131230852;

    public static int app_assets_images_bj_imagotipo = 2131230853;

    public static int app_assets_images_radar_red = 2131230854;

    public static int app_assets_images_radar_white = 2131230855;

    public static int app_assets_images_radar_white2 = 2131230856;

    public static int app_assets_images_tala_arboles = 2131230857;

    public static int app_assets_images_tom = 2131230858;

    public static int node_modules_reactnativecountrypickermodal_lib_assets_images_close =
        2131231098;

    public static int
        node_modules_reactnativecountrypickermodal_lib_assets_images_closeios = 2131231099;

    public static int node_modules_reactnativedropdownselectlist_assets_images_check = 2131231100;

    public static int node_modules_reactnativedropdownselectlist_assets_images_chevron =
        2131231101;

    public static int node_modules_reactnativedropdownselectlist_assets_images_close = 2131231102;

    public static int node_modules_reactnativedropdownselectlist_assets_images_search = 2131231103;

    public static int node_modules_reactnativepaper_src_assets_backchevron = 2131231104;

    public static int node_modules_reactnativepickermodalview_dist_assets_images_close =
        2131231105;

    public static int node_modules_reactnativepickermodalview_dist_assets_images_down = 2131231106;

    public static int
        node_modules_reactnativepickermodalview_dist_assets_images_leftarrow = 2131231107;

    public static int node_modules_reactnativepickermodalview_dist_assets_images_up = 2131231108;

    public static int node_modules_reactnativevideocontrols_assets_img_back = 2131231109;

    public static int
        node_modules_reactnativevideocontrols_assets_img_bottomvignette = 2131231110;

    public static int node_modules_reactnativevideocontrols_assets_img_erroricon = 2131231111;

    public static int node_modules_reactnativevideocontrols_assets_img_expand = 2131231112;

    public static int node_modules_reactnativevideocontrols_assets_img_loadericon = 2131231113;

    public static int node_modules_reactnativevideocontrols_assets_img_pause = 2131231114;

    public static int node_modules_reactnativevideocontrols_assets_img_play = 2131231115;

    public static int node_modules_reactnativevideocontrols_assets_img_shrink = 2131231116;

    public static int
        node_modules_reactnativevideocontrols_assets_img_topvignette = 2131231117;

    public static int node_modules_reactnativevideocontrols_assets_img_volume = 2131231118;

    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131231119;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231120;

    private drawable() {}
  }

  public static final class string {

    public static int app_name = 2131820573;

    public static int facebook_app_id = 2131820718;

    public static int gcm_defaultSenderId = 2131820720;

    public static int google_api_key = 2131820721;

    public static int google_app_id = 2131820722;

    public static int google_crash_reporting_api_key = 2131820723;

    public static int google_storage_bucket = 2131820724;

    public static int project_id = 2131820820;

    private string() {}
  }

  public static final class style {

    public static int AppTheme = 2131886090;

    private style() {}
  }

  public static final class color {

    public static int ic_launcher_background = 2131099822;

    private color() {}
  }

  public static final class raw {

    public static int app_assets_video_default = 2131755008;

    private raw() {}
  }

  public static final class mipmap {

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {}
  }

  public static final class integer {

    public static int react_native_dev_server_port = 2131427382;

    public static int react_native_inspector_proxy_port = 2131427383;

    private integer() {}
  }
}
