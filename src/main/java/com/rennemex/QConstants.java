/*
 * Exposes configuration keys and localized values from a base resource bundle, plus lookups across
 * an ordered list of vendor resource bundles chosen by application properties. Static
 * initialization runs top to bottom. The base bundle loads first, then getVendorResource builds
 * the vendor bundles, then the remaining constants read the base bundle, so a key missing from it
 * makes class initialization fail. getString and getObject read only the base bundle, while
 * getVendorString and getVendorObject return the first match among the vendor bundles, or null.
 */
package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.text.DateFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class QConstants
{
    /**
     * Must load before the vendor bundles and every BUNDLE-derived constant below, since they all
     * read through it during class initialization.
     */
    private static final ResourceBundle BUNDLE = 
        ResourceBundle.getBundle("com.rennemex.QResource");

    
    // For vendor specific resource bundles.
    private static final ResourceBundle [] VENDOR_BUNDLES = getVendorResource();
    
    /**
     * As a compile-time constant, this value (and DEFAULT_VENDOR) is usable by getVendorResource
     * even though VENDOR_BUNDLES is initialized textually earlier.
     */
    public static final String VENDOR_RESOURCE_KEY = "vendor";
    public static final String DEFAULT_VENDOR = 
            "com.rennemex.qms.hba.vendor.rennemex.VendorResource"; 
    public static final String BROWSER_LOCATION_KEY = BUNDLE.
            getString("node_browser_location");
    public static final String SPLASH_DELAY_KEY = "splash.delay";
    public static final String SPLASH_INFO_KEY = "splash.info";
    public static final String PAINT_VERSION_KEY = "paint.ver";
    public static final String DEFAULT_BROWSER_LOCATION = BUNDLE.
            getString("iexplore_exe");
    public static final String WARNING_DISPLAY_KEY = BUNDLE.
            getString("warn_display_key");
    public static final String WARNING_PERSIST_KEY = BUNDLE.
            getString("node_option_warning_persist_enable");
    public static final String CONFIG_CHANGE_PERSIST_KEY = BUNDLE.
            getString("node_option_config_change_persist_enable");
    public static final String CONFIG_ALARM_KEY = "node.option.config.change";
    public static final String ALARM_LOG_FILENAME_PATH = BUNDLE.
            getString("alarms_txt");
    public static final String EVENT_LOG_FILENAME_PATH = BUNDLE.
            getString("events_txt");
    public static final String HOST_LOG_FILENAME_PATH =  BUNDLE.
            getString("hosts_txt");
    public static final String ALARM_LOG_SIZE_KEY = BUNDLE.
            getString("node_alarm_log_size");
    public static final String EVENT_LOG_SIZE_KEY = BUNDLE.
            getString("node_log_size");
    public static final String LOG_INFORMATIONAL_KEY = BUNDLE.
            getString("node_log");
    public static final String LOG_WARNING_KEY = BUNDLE.
            getString("node_log_warning");
    final public static String PORT_NUMBER_KEY = "node.instance.portnumber";   
    /**
     * The cast expects a DateFormat stored under this key; any other type fails class
     * initialization with a ClassCastException.
     */
    final public static DateFormat DATE_FORMAT = 
            (DateFormat) QConstants.getObject("date_formatter");

    final public static String LOG_DATA_DELIMETER = ", ";


    public static String getString( final String key )
    {
        String value;

        // ResourceBundle.getString throws MissingResourceException for an unknown key, so callers
        // get an exception rather than null.
        value = BUNDLE.getString(key);

        Trace.traceAt(Trace.LEVEL_LOW,
                "returning Bundle String:  " + value +
                " from key:  " + key +
                ".");

        return value;
    }

    public static Object getObject( final String key )
    {
        Object value;

        value = BUNDLE.getObject(key);

        Trace.traceAt(Trace.LEVEL_LOW,
                "returning Bundle Object:  " + value +
                " from key:  " + key +
                ".");

        return value;
    }

    // Vendor String.
    public static String getVendorString( final String key )
    {
        String value = null;
        
        // Bundles are searched in load order: the plain vendor key first, then vendor0, vendor1
        // and so on, and the first bundle holding the key wins. With no vendor bundles the loop
        // does nothing and null is returned.
        for ( int i = 0; i < VENDOR_BUNDLES.length; i++ )
        {
            try
            {
                value = VENDOR_BUNDLES[i].getString(key);
                                
                if (value != null)
                {
                    break;
                }
            } catch (Exception e)
            {
                // A bundle lacking the key throws; the exception is swallowed so the search moves
                // on to the next bundle.
                ;
            }
        }   

        Trace.traceAt(Trace.LEVEL_LOW,
                "returning Vendor String:  " + value +
                " from key:  " + key +
                ".");

        return value;
    }

    // Vendor Object.
    public static Object getVendorObject( final String key )
    {
        Object value = null;
        
        // Same first-match search as getVendorString, but returns the raw object, so vendor
        // bundles may hold non-string values.
        for ( int i = 0; i < VENDOR_BUNDLES.length; i++ )
        {
            try
            {
                value = VENDOR_BUNDLES[i].getObject(key);
                
                if (value != null)
                {
                    break;
                }
            } catch (Exception e)
            {
                ;
            }
        }   

        Trace.traceAt(Trace.LEVEL_LOW,
                "returning Vendor Object:  " + value +
                " from key:  " + key +
                ".");

        return value;
    }
    
    // Loads all resource bundles defined in the properties file 
    // so we can query objects using their resource key.
    private final static ResourceBundle [] getVendorResource()
    {
        ResourceBundle [] bundles = null;
        String vendorResource = null;
        int i = 0;
        int j = 0;
        
        // First we need to get a count.
        vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
        
        // Get count of resource properties from properties file.
        if (vendorResource != null)
        {
            // The unnumbered key counts as one bundle when present.
            i++;
        }
        
        // Numbered keys are probed from vendor0 upward, and the scan stops at the first gap. For
        // example, with vendor, vendor0 and vendor1 set and vendor2 absent, i ends at 3, and a
        // vendor3 past the gap is ignored.
        do
        {
            vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY +  j);
            j++;
            
            if (vendorResource != null)
            {
                i++;
            }
        } while ( vendorResource != null );
        
        Trace.traceAt(Trace.LEVEL_LOW, "We found " + i + " resource bundles.");
        
        // Create array container (will be returned).
        bundles = new ResourceBundle[i];
        
        // The second pass repeats the same key sequence, so each loaded bundle lands in the slot
        // counted for it.
        i = 0;
        j = 0;
        
        // Get all configured objects from vendor properties file.
        try
        {
            vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
            
            if (vendorResource != null)
            {
                bundles[i] = ResourceBundle.getBundle(vendorResource);
                i++;
            }
            
            do
            {
                vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY +  j);
                j++;
                if (vendorResource != null)
                {
                    Trace.traceAt(Trace.LEVEL_LOW, "Trying to load resource with key '" + vendorResource + "'.");
                    
                    // Any bundle that cannot be found aborts the whole pass and discards the
                    // bundles already loaded.
                    bundles[i] = ResourceBundle.getBundle(vendorResource);
            
                    Trace.traceAt(Trace.LEVEL_LOW, "Loaded resource with key '" + 
                            vendorResource + "'.");
                    
                    i++;
                }
            } while ( vendorResource != null );
        }
        catch (MissingResourceException mre)
        {
            Trace.warn("Failed to load vendor resource: " + vendorResource);
            // The fallback replaces the array with a single default vendor bundle.
            bundles = new ResourceBundle[1];
        
            try
            {
                bundles[0] = ResourceBundle.getBundle(QConstants.DEFAULT_VENDOR);
            }
            catch (MissingResourceException mre2)
            {
                System.out.println("Fatal Error: No vendor resource!");
                // Without even the default vendor bundle, the process exits with status 1 during
                // class initialization.
                System.exit(1); // Fatal error.
            }
        }
                    
        return bundles;
    }
}
