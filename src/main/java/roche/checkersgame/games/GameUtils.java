/*
 * Static helpers for the games: UTF-8 conversion between JSONObject and bytes, order-insensitive
 * JSON comparison, short toasts, and turning a status code into a toast message. parseJson decodes
 * what toBytes encodes, so a round trip gives an equal object.
 */
package roche.checkersgame.games;

import android.content.Context;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.games.GamesStatusCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roche.checkersgame.R;

public class GameUtils {

    /**
     * Rebuilds JSON as plain collections, recursively: objects become HashMaps and arrays
     * HashSets, so key order, element order and repeats are ignored; [1,2,2] and [2,1] normalise
     * equal. Other values are returned as is and compared with equals.
     */
    private static Object normalizeJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)json;
            Iterator<String> keys = jsonObject.keys();

            Map<String, Object> jsonMap = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = keys.next();
                jsonMap.put(key, normalizeJson(jsonObject.get(key)));
            }
            return jsonMap;
        } else if (json instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray)json;
            Set<Object> jsonSet = new HashSet<Object>();
            for (int i=0; i < jsonArray.length();i++) {
                jsonSet.add(normalizeJson(jsonArray.get(i)));
            }
            return jsonSet;
        } else {
            return json;
        }
    }

    public static JSONObject parseJson(byte[] data){
        JSONObject result = null;
        // Null input yields null; undecodable or malformed JSON also yields null after the stack
        // trace is printed.
        if (data != null){
            try {
                String jsonData = new String(data, "UTF-8");
                result = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void showToast(Context context, int id){
        // Resolves the string resource id, then shows it for the short duration.
        Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT).show();
    }
    public static void showToast(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static boolean jsonEquals(JSONObject j1, JSONObject j2) {
        boolean result = false;
        try {
            // Any JSONException while normalising counts as not equal.
            result = normalizeJson(j1).equals(normalizeJson(j2));
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }

    public static boolean handleError(Context context, int statusCode){
        // Returns true only for codes 0 and 5, with no toast; every other code shows a message and
        // returns false.
        switch(statusCode){
            case 0:
            case 5: {
                return true;
            }
            case 1: {
                showToast(context, R.string.internal_error);
                break;
            }
            case 2: {
                showToast(context, R.string.client_reconnect_required);
                break;
            }
            case 3: {
                showToast(context, R.string.network_error_stale_data);
                break;
            }
            case 4: {
                showToast(context, R.string.network_error_no_data);
                break;
            }
            case 6: {
                showToast(context, R.string.network_error_operation_failed);
                break;
            }
            case 6000: {
                showToast(context, R.string.too_many_games);
                break;
            }
            case 6001: {
                showToast(context, R.string.status_multiplayer_error_not_trusted_tester);
                break;
            }
            case 6501: {
                showToast(context, R.string.match_error_inactive_match);
                break;
            }
            case 6505: {
                showToast(context, R.string.match_error_already_rematched);
                break;
            }
            case 6506: {
                showToast(context, R.string.match_not_found);
                break;
            }
            case 6507: {
                showToast(context, R.string.match_error_locally_modified);
                break;
            }

            // Codes without their own resource string show the library's status text.
            default:{
                showToast(context, GamesStatusCodes.getStatusString(statusCode));
            }
        }

        return false;
    }

    public static byte[] toBytes(JSONObject o){
        // Encodes the JSON text as UTF-8, matching the decoding in parseJson.
        return o.toString().getBytes(Charset.forName("UTF-8"));
    }

}
