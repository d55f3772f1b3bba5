/*
 * Serializable pair of floats that can be written as text and read back from the same text form.
 */
package app.image.list;

import androidx.annotation.NonNull;

public class FloatPair implements java.io.Serializable {
    public float first;

    public float second;


    public FloatPair(float first,float second) {
        this.first = first;
        this.second = second;
    }

    @NonNull
    public String toString() {
        return this.first+":"+this.second;
    }

    /**
     * Parses the "first:second" text made by toString, such as "1.5:2.0". Text without a colon
     * throws ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public FloatPair(String str)
    {
        String[] parts = str.split(":");
        this.first = Float.parseFloat(parts[0]);
        this.second = Float.parseFloat(parts[1]);
    }
}
