package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class is used to hold static skin constants: images, text, colors and
 * other values read from the skin resources.
 */
public class SkinConstants {
	
	/**
	 * The trailing slash is required because file names are concatenated directly onto the path,
	 * with no separator added.
	 */
	private static final String DEFAULT_PATH = "skins/rennemex/";	// default location
	/**
	 * A value set for this property must also end with "/". For example, "skins/dark" plus
	 * "alarm.gif" gives "skins/darkalarm.gif".
	 */
	private static final String SKINS_PATH_KEY = "skins.path";	// skin path for property

	private static final String TEXT_KEY = "skin";				// name of text bundle file
    /**
     * SKINS_PATH must stay declared above TEXT_BUNDLE and every icon field. Static fields are set
     * in source order, so anything initialized earlier would see SKINS_PATH as null and build
     * paths starting with "null".
     */
    private static final String SKINS_PATH =
		Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);	// path to the skin files
	
	private static final ResourceBundle TEXT_BUNDLE = 		// get the bundle with text constants
        getTextBundle();
	
	public static final Color DEFAULT_COLOR = Color.white;	// default color if properties not set
	public static final String DEFAULT_LOCATION = "Center";	// default location

	
	// path of the tree image
	public static final String TREE_IMAGE_PATH = SKINS_PATH + "tree_simplify.gif";
	
	// publicly available images
	public static final Icon ABOUT_IMAGE = getIcon("about.gif");
	/**
	 * Each icon here is loaded while the class initializes. ImageIcon waits for each image to
	 * finish loading, so the first use of this class reads all of these files.
	 */
	public static final Icon ABOUT_DEVICE_IMAGE = getIcon("about_device.gif");
	public static final Icon ABOUT_DIALOG_IMAGE = getIcon("about_dialog.gif");
	public static final Icon ABOUT_LUN_IMAGE = getIcon("about_lun.gif");
	public static final Icon ADAOTER_BAD_IMAGE = getIcon("adapter_bad.gif");
	public static final Icon ADAPTER_GOOD_IMAGE = getIcon("adapter_good.gif");
	public static final Icon ADAPTER_INFO_IMAGE = getIcon("adapter_info.gif");
	public static final Icon ADAPTER_LOOP_DOWN_IMAGE = getIcon("adapter_loop_down.gif");
	public static final Icon ADAPTER_TOGGLE_IMAGE = getIcon("adapter_toggle.gif");
	public static final Icon ADAPTER_UNKNOWN_IMAGE = getIcon("adapter_unknown.gif");
	public static final Icon ADAPTER_WARN_IMAGE = getIcon("adapter_warn.gif");
	public static final Icon ALARM_IMAGE = getIcon("alarm.gif");
	public static final Icon ALARM_DISABLE_IMAGE = getIcon("alarm_disable.gif");
	public static final Icon ALTERNATE_IMAGE = getIcon("alternate.gif");
	public static final Icon APPLICATION_IMAGE = getIcon("Application.gif");
	public static final Icon ARROW_IMAGE = getIcon("arrow.gif");
	public static final Icon CD_IMAGE = getIcon("cd.gif");
	public static final Icon CDROM_DEVICE_IMAGE = getIcon("cdrom_device.gif");
	public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE = getIcon("cdrom_device_unknown.gif");
	public static final Icon CDROM_IMAGE = getIcon("cd_rom.gif");
	public static final Icon CHIP_IMAGE = getIcon("chip.gif");
	public static final Icon CLOCK_IMAGE = getIcon("clock.gif");
	public static final Icon CONFIG_IMAGE = getIcon("config.gif");
	public static final Icon CONFIG_DISABLE_IMAGE = getIcon("config_disable.gif");
	public static final Icon REFRESH_IMAGE = getIcon("refresh.gif");
	public static final Icon REFRESH_DISABLE_IMAGE = getIcon("refresh_disabled.gif");
	/**
	 * File names are used exactly as written, so on a case-sensitive file system this ".GIF" must
	 * match the file on disk.
	 */
	public static final Icon CONNECT_IMAGE = getIcon("connect.GIF");
	public static final Icon CONNECTED_IMAGE = getIcon("connected.gif");
	public static final Icon CONNECTED_DISABLE_IMAGE = getIcon("connected_disable.gif");
	public static final Icon CORNER_IMAGE = getIcon("corner.gif");
	public static final Icon CURRENT_ALTERNATE_IMAGE = getIcon("current_alternate.gif");
	public static final Icon CURRENT_PREFERRED_IMAGE = getIcon("current_preferred.gif");
	public static final Icon DEVICE_IMAGE = getIcon("device.gif");
	public static final Icon DEVICE_INFO_IMAGE = getIcon("deviceinfo.gif");
	public static final Icon DEVICE_LIST_IMAGE = getIcon("device_list.gif");
	public static final Icon DEV_REP_WIZARD_IMAGE = getIcon("DevRepWizard.gif");
	public static final Icon DIAG_ERR_IMAGE = getIcon("diag_error.gif");
	public static final Icon DIAG_INFO_IMAGE = getIcon("diag_info.gif");
	public static final Icon DIAG_SUCCESS_IMAGE = getIcon("diag_success.gif");
	public static final Icon DIAG_WARN_IMAGE = getIcon("diag_warn.gif");
	public static final Icon DIAG_WARN_LG_IMAGE = getIcon("diag_warn_large.gif");
	public static final Icon DISK_DEVICE_IMAGE = getIcon("disk_device.gif");
	public static final Icon DISK_DEVICE_INACTIVE_IMAGE = getIcon("disk_device_inactive.gif");
	public static final Icon DISK_DEVICE_UNK_IMAGE = getIcon("disk_device_unknown.gif");
	public static final Icon DRIVE_INFO_IMAGE = getIcon("driveinfo.gif");
	public static final Icon EARTH_IMAGE = getIcon("earth.gif");
	public static final Icon EAST_ARROW_IMAGE = getIcon("EastArrow.gif");
	public static final Icon EMPG_IMAGE = getIcon("empg.gif");
	public static final Icon EMPG_CHIPS_IMAGE = getIcon("empgchips.gif");
	public static final Icon ERROR_IMAGE = getIcon("error.gif");
	public static final Icon EVENT_IMAGE = getIcon("event.gif");
	public static final Icon EVENT_LOG_IMAGE = getIcon("event_log_button.gif");
	public static final Icon EVENT_LOG_DISABLE_IMAGE = getIcon("event_log_button_disable.gif");
	public static final Icon EYE_IMAGE = getIcon("eye.gif");
	public static final Icon FAILOVER_IMAGE = getIcon("failover.gif");
	public static final Icon FIBRE_ADAPTER_IMAGE = getIcon("fibreadapter.gif");
	public static final Icon FIBRE_CONFIG_IMAGE = getIcon("fibreconfig.gif");
	public static final Icon FIBRE_LUN_CONFIG_IMAGE = getIcon("fibrelunconfig.gif");
	public static final Icon HIDDEN_IMAGE = getIcon("hidden.gif");
	public static final Icon HOST_IMAGE = getIcon("host.gif");
	public static final Icon HOST_PING_IMAGE = getIcon("host_ping.gif");
	public static final Icon HOSTS_IMAGE = getIcon("hosts.gif");
	public static final Icon HOST_UNK_IMAGE = getIcon("host_unknown.gif");
	public static final Icon INFO_IMAGE = getIcon("info.gif");
	public static final Icon JWIZARD_IMAGE = getIcon("JWizard.GIF");
	public static final Icon LINK_STATUS_IMAGE = getIcon("link_status.gif");
	public static final Icon LOGO_SMALL_IMAGE = getIcon("logo_small.gif");
	public static final Icon LUN_IMAGE = getIcon("lun.gif");
	public static final Icon LUN_UNK_IMAGE = getIcon("lun_unknown.gif");
	public static final Icon MANAGED_IMAGE = getIcon("managed.gif");
	public static final Icon OPEN_FILE_IMAGE = getIcon("openFile.gif");
	public static final Icon PATH_INFO_IMAGE = getIcon("pathinfo.gif");
	public static final Icon PORTMAP_IMAGE = getIcon("portmap.gif");
	public static final Icon PPG_IMAGE = getIcon("ppg.gif");
	public static final Icon PPG_CHIPS_IMAGE = getIcon("ppgchips.gif");
	public static final Icon PREFERRED_IMAGE = getIcon("preferred.gif");
	public static final Icon BIG_LOGO_IMAGE = getIcon("bigLogo.gif");
	public static final Icon SAFTE_DEVICE_IMAGE = getIcon("safte_device.gif");
	public static final Icon SAFTE_DEVICE_UNK_IMAGE = getIcon("safte_device_unknown.gif");
	public static final Icon SORT_DOWN_IMAGE = getIcon("sortdown.gif");
	public static final Icon SORT_UP_IMAGE = getIcon("sortup.gif");
	public static final Icon SPLASH_IMAGE = getIcon("splash.gif");
	public static final Icon STOP_IMAGE = getIcon("stop.gif");
	public static final Icon TAPE_INFO_IMAGE = getIcon("tapeinfo.gif");
	public static final Icon TAPE_DEVICE_IMAGE = getIcon("tape_device.gif");
	public static final Icon TAPE_DEVICE_UNK_IMAGE = getIcon("tape_device_unknown.gif");
	public static final Icon TOPO_ADAPTER_IMAGE = getIcon("topo_adapter.gif");
	public static final Icon TOPO_DEVICE_IMAGE = getIcon("topo_device.gif");
	public static final Icon UNINSTALL_IMAGE = getIcon("Uninstall.gif");
	public static final Icon UTILITIES_IMAGE = getIcon("utilities.gif");
	public static final Icon VIRTUAL_IMAGE = getIcon("virtual.gif");
	public static final Icon WARN_IMAGE = getIcon("warn.gif");
	public static final Icon WARNING_IMAGE = getIcon("warning.gif");
	public static final Icon WEST_ARROW_IMAGE = getIcon("WestArrow.gif");

	
    /**
	 * This method reads the text properties file defining all text values that
	 * can be updated.
	 * 
	 * @return bundle of text properties, or null if it could not be loaded
	 */
	private static final ResourceBundle getTextBundle() {
		ResourceBundle bundle = null;
		
		try {
			// The base name is the skin path plus "skin", so with the default path the bundle is
			// looked up as skins/rennemex/skin, with the locale variants ResourceBundle adds. When
			// it is absent, TEXT_BUNDLE stays null and every getter below returns its default.
			bundle = ResourceBundle.getBundle(SKINS_PATH + TEXT_KEY);
        } catch (MissingResourceException mre) {
            bundle = null;
        	Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
		}
		
		return bundle;
	}
	
	
	/**
	 * This method takes the given file name and loads the image into an Icon.
	 * 
	 * The method will append the appropriate skin path to the front of the name.
	 * Therefore the caller need only provide the file name itself, ie. "alarm.gif".
	 * The call to this method would look like the following:
	 * 
	 * Icon ALARM_IMAGE = getIcon("alarm.gif");
	 * 
	 * This is a static class and therefore all variables would be defined as
	 * public static final, thus making them available across the application and
	 * not requiring an instance of this class to be instantiated.
	 * 
	 * @param fileName name of the image to be loaded, ie. "alarm.gif".
	 * @return icon, or null if no file name was given
	 */
	public static Icon getIcon(String fileName) {
		Icon icon = null;	// the loaded image
		
        // A null file name returns null rather than an icon.
        if (fileName != null) {
            // The path is a file name resolved against the working directory, not a classpath
            // resource. A missing file does not throw here; the icon simply has no image.
            icon = new ImageIcon(SKINS_PATH + fileName);
	
			if (icon == null) {
	            icon = new ImageIcon(new byte[0]);
	            Trace.warn("Failed to load image: " + SKINS_PATH + fileName);
			}
        }
                
        return icon;
	}
	
	
	/**
	 * This method returns the text specified by the given key.  The calling object
	 * must know the name of the key.
	 * 
	 * @param key key by which to lookup value
	 * @return text for respective key, or an empty string if not available
	 */
	public static String getString(String key) {
		String result = null;
		
		if (TEXT_BUNDLE != null) {
			try {
				// The key must not be null. ResourceBundle throws NullPointerException for a null
				// key, and that exception is not caught here.
				result = TEXT_BUNDLE.getString(key);
			} catch (MissingResourceException mre) {
				// A missing key gives "", the same result as a key whose value is empty, so
				// callers cannot tell the two apart.
				result = "";
				Trace.warn("Failed to read text value: " + key);
			}
		} else {
			result = "";
		}
		
		return result;
	}
	
	
	/**
	 * This method returns color based on given key.
	 * 
	 * @param key key used to lookup value
	 * @param defaultColor color returned if the key is not found or is malformed
	 * @return color based on given key
	 */
	public static Color getColor(String key, Color defaultColor) {
		Color color = defaultColor;
		
		if (TEXT_BUNDLE != null) {
			try {
				// Integer.decode accepts decimal, "0x" or "#" hex, and octal with a leading 0, so
				// "010" means 8. new Color(int) takes the low 24 bits as RGB and is always opaque.
				// For example, "#FF8000" decodes to 16744448, which gives red 255, green 128, blue
				// 0.
				Integer value = Integer.decode(TEXT_BUNDLE.getString(key));
				
				color = new Color(value.intValue());
			} catch (MissingResourceException mre) {
				Trace.warn("Failed to load color for key: " + key);
			} catch (NumberFormatException nfe) {
				Trace.warn("Bad format for color key: " + key);
			}
		}
		
		return color;
	}


	/**
	 * This method returns Point specified by the given keys.
	 * 
	 * @param xKey key used to lookup X value
	 * @param yKey key used to lookup Y value
	 * @param defaultX default value for X
	 * @param defaultY default value for Y
	 * @return Point (xy) based on the respective keys
	 */
	public static Point getPoint(String xKey, String yKey, int defaultX, int defaultY) {
		int x = defaultX;
		int y = defaultY;
		
		if (TEXT_BUNDLE != null) {
			try {
				// If x parses but y is missing or malformed, the point keeps the parsed x and the
				// default y.
				x = Integer.parseInt(TEXT_BUNDLE.getString(xKey));
				// Only plain decimal is accepted here, unlike getColor. Hex, surrounding spaces,
				// or values beyond the int range fall back to the default.
				y = Integer.parseInt(TEXT_BUNDLE.getString(yKey));
			} catch (MissingResourceException mre) {
				Trace.warn("Missing values for keys: " + xKey + " " + yKey);
			} catch (NumberFormatException nfe) {
				Trace.warn("Bad format for values of keys: " + xKey + " " + yKey);
			}
		}
		
		return new Point(x, y);
	}
	
	
	/**
	 * This method returns an integer based on the given key.
	 * 
	 * @param key key used to lookup value
	 * @param defaultValue value if the key is not found
	 * @return int based on respective key
	 */
	public static int getInt(String key, int defaultValue) {
		int value = defaultValue;
		
		if (TEXT_BUNDLE != null) {
			try {
				// Only decimal text within the int range is accepted; anything else leaves the
				// default value.
				value = Integer.parseInt(TEXT_BUNDLE.getString(key));
			} catch (MissingResourceException mre) {
				Trace.warn("Missing value for key: " + key);
			} catch (NumberFormatException nfe) {
				Trace.warn("Bad format for value of key: " + key);
			}
		}
		
		return value;
	}
	
	
	/**
	 * This method returns a boolean based on the given key.
	 * 
	 * @param key key used to lookup value
	 * @param defaultValue value if the key is not found
	 * @return boolean based on respective key
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		
		if (TEXT_BUNDLE != null) {
			try {
				// Only a missing key yields the default. Any present value other than "true", in
				// any case, gives false, even when the default is true.
				value = Boolean.valueOf(TEXT_BUNDLE.getString(key)).booleanValue();
			} catch (MissingResourceException mre) {
				Trace.warn("Missing value for key: " + key);
			} catch (NumberFormatException nfe) {
				Trace.warn("Bad format for value of key: " + key);
			}
		}
		
		return value;
	}
	
}
