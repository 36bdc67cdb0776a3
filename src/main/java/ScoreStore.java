import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The top five scores of the menu (GameCanvas2.scores, highest first), kept in the record store
 * "scores" and read back when Carnival starts.
 */
final class ScoreStore {

    private Carnival app;

    ScoreStore(Carnival app) {
        this.app = app;
        // app.menuCanvas must already exist here; Carnival creates it before this store.
        read("scores", app.menuCanvas.scores);
    }

    /**
     * Puts the finished game's total into the top five and writes them. The total goes into the
     * spare sixth slot and moves up past every lower score.
     */
    void save() {
        int[] scores = app.menuCanvas.scores;
        // scores needs at least six slots. Slot 5 is overwritten on each save and keeps the score
        // that falls out, e.g. {50,40,30,20,10} with 35 gives {50,40,35,30,20} and 10 in slot 5. A
        // total equal to a kept score stays below it.
        scores[5] = app.gameCanvas.totalScore;
        for (int index = 5; index > 0 && scores[index] > scores[index - 1]; index--) {
            int higher = scores[index];
            scores[index] = scores[index - 1];
            scores[index - 1] = higher;
        }
        write("scores", scores);
    }

    // Fills values from the store's one record; an empty store leaves them as they are.
    static void read(String name, int[] values) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                // The store holds only one record, which write adds as the first record, ID 1. A
                // record shorter than values ends the loop through the catch; entries past its end
                // keep what they held.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int index = 0; index < values.length; index++) {
                    values[index] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void write(String name, int[] values) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int index = 0; index < values.length; index++) {
                out.writeInt(values[index]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(name, true);
            // The first write adds the record and later writes overwrite it, so the store never
            // holds more than one.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
