import com.pelvaro.wing.util.Cookies;
import com.pelvaro.wing.util.HttpURLChecker;
import com.pelvaro.wing.util.MPSClientNames;
import com.pelvaro.wing.util.serviceselector.ServicePool;
import com.pelvaro.wing.util.serviceselector.ServiceSelector;
import com.pelvaro.wing.util.serviceselector.ServiceSelectorType;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows a few of the library's jobs on its own input.
 */
public class Example
{
    public static void main(String[] args)
    {
        ServicePool pool = new ServicePool(ServiceSelectorType.FAILOVER,
            Arrays.asList(new String[] { "alpha.example.com", "beta.example.com" }));
        ServiceSelector selector = pool.getServiceSelector();
        String first = (String) selector.getService();
        selector.markFailed(first);
        System.out.println("failover: " + first + " failed, now " + selector.getService());

        Map items = new TreeMap();
        items.put("user", "Ann Lee");
        items.put("theme", "dark~blue");
        String cookie = Cookies.createCookieValue(items);
        System.out.println("cookie: " + cookie + " parses back to " + Cookies.parseCookieValue(cookie));

        String url = "https://www.example.com:8443/docs/index.html?page=2#top";
        System.out.println("url: " + url + " well formed: " + HttpURLChecker.isWellFormed(url));

        System.out.println("client name: " + MPSClientNames.fromUserAndDomain("alexander.hamilton", "treasury"));
    }
}
