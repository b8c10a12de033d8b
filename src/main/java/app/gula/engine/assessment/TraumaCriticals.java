package app.gula.engine.assessment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.uuid.UuidKt;

public abstract class TraumaCriticals {
    public static final List OTHER_ASSESSMENT = UuidKt.listOf(new Integer[]{Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(13), Integer.valueOf(14), Integer.valueOf(16), Integer.valueOf(17), Integer.valueOf(18), Integer.valueOf(21)});

    // keys whose value is missing or comes after the given one; nothing when the given one is missing
    public static final Set evaluate$notBefore(LinkedHashMap linkedHashMap, Integer num) {
        // A LinkedHashMap keeps the input's order, so the returned keys follow it.
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        Iterator it = linkedHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer num2 = (Integer) entry.getValue();
            // Strictly greater: a value equal to num is left out; e.g. with num 5, values 3, 5, 7
            // and null give the keys of 7 and null.
            if (num != null && (num2 == null || num2.intValue() > num.intValue())) {
                linkedHashMap2.put(entry.getKey(), entry.getValue());
            }
        }
        return linkedHashMap2.keySet();
    }
}
