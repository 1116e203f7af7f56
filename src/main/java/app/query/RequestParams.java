/*
 * Collects request parameters and turns them into name/value pairs for a URL query. Plain strings
 * live in one map, while nested maps, lists, arrays and sets in another are flattened into
 * bracket-named pairs; toQueryString then percent-encodes the pairs with charsetName through
 * UrlEncoder.
 */
package app.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {
    /**
     * ConcurrentHashMap rejects null keys and values, so the put methods drop nulls instead of
     * passing them in.
     */
    protected final ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();
    protected final ConcurrentHashMap<String, Object> fileParams = new ConcurrentHashMap<String, Object>();
    protected final ConcurrentHashMap<String, Object> objectParams = new ConcurrentHashMap<String, Object>();

    protected String charsetName = "UTF-8";

    public RequestParams() {
        this((Map<String, String>) null);
    }

    // Expands nested maps, lists, arrays and sets into bracket-notation key/value pairs
    private List<ParamPair> flatten(String parentKey, Object value){
        // Example: {"user": {"name": "a", "tags": ["x", "y"]}} at top level gives user[name]=a,
        // user[tags][0]=x and user[tags][1]=y; a Set adds each element under the same key, with no
        // index.
        List<ParamPair> params = new LinkedList<>();
        if(value instanceof Map){
            Map map = (Map) value;
            List keys = new ArrayList<>(map.keySet());
            // Keys are sorted only when the first key is Comparable, giving map entries a stable
            // order that ConcurrentHashMap iteration lacks.
            if(keys.size() > 0 && keys.get(0) instanceof Comparable)
            {
                Collections.sort(keys);
            }
            for(Object key: keys)
            {
                // Non-String keys and null values are skipped; a null parentKey means top level,
                // so those keys stay bare.
                if(key instanceof String)
                {
                    Object nestedValue = map.get(key);
                    if (nestedValue != null) {
                        params.addAll(flatten(parentKey == null ? (String)key : String.format(Locale.US, "%s[%s]", parentKey, key), nestedValue));
                    }
                }
            }
        }else if(value instanceof List){
            List list=(List) value;
            for(int i=0,l=list.size();i<l;i++){
                params.addAll(flatten(String.format(Locale.US, "%s[%d]",parentKey,i),list.get(i)));
            }
        }else if(value instanceof Object[]){
            Object[] objs=(Object[])value;
            for(int i=0,l=objs.length;i<l;i++){
                params.addAll(flatten(String.format(Locale.US, "%s[%d]",parentKey,i),objs[i]));
            }
        }else if(value instanceof Set){
            Set set=(Set)value;
            for(Object obj:set){
                params.addAll(flatten(parentKey,obj));
            }
        }else{
            // Any other value becomes a single pair through its toString.
            params.add(new ParamPair(parentKey,value.toString()));
        }
        return params;
    }

    public String toQueryString() {
        return UrlEncoder.buildQuery(toPairs(), charsetName);
    }

    public List<ParamPair> toPairs() {
        // String params come first in map iteration order, then the flattened object params;
        // fileParams are never included.
        List<ParamPair> pairs = new LinkedList<ParamPair>();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            pairs.add(new ParamPair(entry.getKey(), entry.getValue()));
        }
        pairs.addAll(flatten(null, objectParams));
        return pairs;
    }

    /**
     * A null key is ignored; the number is stored as its decimal text.
     */
    public void putLong(String key, long value) {
        if(key != null) {
            stringParams.put(key, String.valueOf(value));
        }
    }

    public void putString(String key, String value) {
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    /**
     * Clears the key from all three maps; a null key makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public void removeParam(String key) {
        stringParams.remove(key);
        fileParams.remove(key);
        objectParams.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        for (ConcurrentHashMap.Entry<String, Object> entry : fileParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        return result.toString();
    }

    /**
     * Entries are copied through putString, so null keys or values in source are dropped; a null
     * source gives empty params.
     */
    public RequestParams(Map<String, String> source) {
        if(source != null) {
            for(Map.Entry<String, String> entry : source.entrySet()) {
                putString(entry.getKey(), entry.getValue());
            }
        }
    }

    public static class ParamPair implements Serializable {
        public final String name;
        public final String value;

        public ParamPair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
