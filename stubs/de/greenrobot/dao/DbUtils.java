// Stands in for the greenDAO fork's DbUtils: Java serialization of blob fields, errors reported
// to one listener. Shadows greenDAO 1.3.7's DbUtils, whose members nothing here calls.
package de.greenrobot.dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DbUtils {

    public interface ExceptionListener {
        void onSerializationError(IOException e);

        void onDeserializationError(ClassNotFoundException e);

        void onDeserializationError(IOException e);

        void onDeserializationError(Exception e);
    }

    private static volatile ExceptionListener exceptionListener;

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }

    /** Returns the object's Java serialization, or null when it cannot be serialized. */
    public static byte[] serializeObject(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            ExceptionListener listener = exceptionListener;
            if (listener != null) {
                listener.onSerializationError(e);
            }
            return null;
        }
    }

    /** Returns the object read from bytes, or null when it cannot be read. */
    @SuppressWarnings("unchecked")
    public static <T> T deserializeObject(byte[] bytes, Class<T> type) {
        ExceptionListener listener = exceptionListener;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onDeserializationError(e);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onDeserializationError(e);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onDeserializationError(e);
            }
        }
        return null;
    }
}
