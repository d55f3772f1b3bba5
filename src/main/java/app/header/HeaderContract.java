/*
 * Declares the callbacks a header's owner receives for back, done and help.
 */
package app.header;

public interface HeaderContract {

    interface HeaderListener {
        void onBack();

        void onDone();

        void onHelp();
    }
}
