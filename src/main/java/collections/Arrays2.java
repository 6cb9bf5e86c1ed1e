package collections;

import java.util.Arrays;
import java.util.List;

public final class Arrays2 {
    public static List listOf(Object[] array) {
        return Arrays.asList(array);
    }
}
