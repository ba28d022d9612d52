/*
 * Stand-in for Mtop, Taobao's request client: one instance per id.
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    /**
     * This stub ignores the context, unlike the real Mtop, which uses it to set up the instance.
     */
    public static synchronized Mtop instance(String instanceId, Context context) {
        if (!INSTANCES.containsKey(instanceId)) {
            INSTANCES.put(instanceId, new Mtop());
        }
        return INSTANCES.get(instanceId);
    }
}
