package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) ThemeConfig, which no registry here serves.
 * Written from the app's callers: the picker of the stand-in shows no screen, so it has only the default theme.
 */
public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
