/*
 * Keeps a high-score table in the RMS record store "scores4", where each record holds an int score
 * followed by two names. save first calls qualifies to decide whether the score enters the table
 * and how. It appends a record while fewer than five exist; otherwise it overwrites the lowest
 * stored score the new one beats. loadScores walks the records in descending score order and
 * copies them into the MenuCanvas name and score arrays. The class also acts as its own comparator
 * and filter, and both save and loadScores close the store when they finish.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * ScoreStore - RMS persistence for high scores.
 * Stores scores as records with player names.
 */
public final class ScoreStore implements RecordFilter, RecordComparator {

    /**
     * Opened in the constructor; save, loadScores, reset and closeStore each close it.
     */
    private RecordStore store = null;
    MenuCanvas menuCanvas;
    /**
     * Name that matches compares records against; while it is null, matches rejects every record.
     */
    public static String targetName = null;
    /**
     * Set by qualifies: true makes save append a new record, false makes it overwrite the record
     * at recordIndex.
     */
    public boolean needsInsert = false;
    /**
     * Record id of the lowest stored score the new score beats, chosen by qualifies.
     */
    int recordIndex;

    /**
     * Skips the leading score int and compares only the first name stored, which is the boy name
     * in the layout save writes.
     */
    public final boolean matches(byte[] recordData) throws IllegalArgumentException {
        String name = null;
        if (targetName == null) {
            return false;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
        DataInputStream dis = new DataInputStream(bais);
        // If the record is too short, name stays null and the equals below returns false.
        try {
            dis.readInt();
            name = dis.readUTF();
        } catch (EOFException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return targetName.equals(name);
    }

    /**
     * Returning -1 when score1 is larger sorts higher scores first, so 90 comes before 70; an
     * unreadable record compares as score 0.
     */
    public final int compare(byte[] b1, byte[] b2) {
        ByteArrayInputStream bais1 = new ByteArrayInputStream(b1);
        DataInputStream dis1 = new DataInputStream(bais1);
        ByteArrayInputStream bais2 = new ByteArrayInputStream(b2);
        DataInputStream dis2 = new DataInputStream(bais2);
        int score1 = 0;
        int score2 = 0;
        try {
            score1 = dis1.readInt();
            score2 = dis2.readInt();
        } catch (EOFException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        if (score1 > score2) return -1;
        if (score1 < score2) return 1;
        return 0;
    }

    public ScoreStore(MenuCanvas menuCanvas) {
        this.menuCanvas = menuCanvas;
        try {
            // The second argument makes RMS create the store if it does not exist yet.
            store = RecordStore.openRecordStore("scores4", true);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    public final void save(int score, String boyName, String girlName) {
        System.out.println("Addee" + score);
        // This must run before the write, since it sets needsInsert and recordIndex for the branch
        // below.
        if (!qualifies(score)) return;
        byte data[];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The field order here (int, boy name, girl name) is what matches, compare, loadAll
            // and qualifies read back.
            dos.writeInt(score);
            dos.writeUTF(boyName);
            dos.writeUTF(girlName);
            System.out.println("Addee");
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        data = baos.toByteArray();
        try {
            if (needsInsert) {
                System.out.println("adding ");
                store.addRecord(data, 0, data.length);
            } else {
                System.out.println("Updating ");
                store.setRecord(recordIndex, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        // The store is closed after every save, including when the write fails.
        closeStore();
    }

    /**
     * Enumeration order comes from compare, so index 0 receives the highest score. A record that
     * ends early is skipped without advancing i, so the arrays stay packed with no gaps.
     */
    private void loadAll(RecordEnumeration enumeration) {
        int i = 0;
        try {
            while (enumeration.hasNextElement()) {
                int id = enumeration.nextRecordId();
                System.out.println(i);
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                DataInputStream dis = new DataInputStream(bais);
                try {
                    int score = dis.readInt();
                    String boy = dis.readUTF();
                    String girl = dis.readUTF();
                    System.out.println(boy + " = " + score + girl);
                    menuCanvas.boyNames[i] = boy;
                    menuCanvas.girlNames[i] = girl;
                    menuCanvas.scores[i] = score;
                    i++;
                } catch (EOFException e) {
                    System.out.println("exedfkfguhvbjcbvduygfdshbxcnvbxyfgdh" + e);
                    e.printStackTrace();
                }
            }
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
    }

    public final void loadScores() {
        try {
            RecordEnumeration enumeration = store.enumerateRecords(null, this, true);
            loadAll(enumeration);
        } catch (RecordStoreException ex) {
            System.out.println("Problem In printscore" + ex);
            ex.printStackTrace();
        }
        closeStore();
    }

    /**
     * Example: stored scores 90, 80, 70, 55 and 40 with a new score of 60. The new score beats 55
     * and then 40. minScore drops from 500 to 55 and then to 40, so recordIndex ends on the id of
     * the 40 record and the method returns true.
     */
    private boolean qualifies(RecordEnumeration enumeration, int score) {
        int minScore = 500;
        int id = 0;
        boolean found = false;
        try {
            int numRecords = store.getNumRecords();
            // With fewer than five records there is room, so the score qualifies whatever its
            // value, without reading any record.
            if (numRecords < 5) {
                found = true;
                needsInsert = true;
                return true;
            }
            while (enumeration.hasNextElement()) {
                id = enumeration.nextRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                DataInputStream dis = new DataInputStream(bais);
                try {
                    int recordScore = dis.readInt();
                    dis.readUTF();
                    dis.readUTF();
                    if (score > recordScore) {
                        found = true;
                        // Because minScore starts at 500, only stored scores below 500 can be
                        // picked for replacement.
                        if (minScore > recordScore) {
                            minScore = recordScore;
                            recordIndex = id;
                            needsInsert = false;
                        }
                    }
                } catch (EOFException e) {
                    System.out.println("exedfkfguhvbjcbvduygfdshbxcnvbxyfgdh" + e);
                    e.printStackTrace();
                }
            }
        } catch (RecordStoreException e3) {
            System.out.println(e3);
            e3.printStackTrace();
        } catch (IOException e4) {
            System.out.println(e4);
            e4.printStackTrace();
        }
        return found;
    }

    private boolean qualifies(int score) {
        boolean result = false;
        try {
            // The null filter enumerates every record, and this object as comparator sorts them by
            // descending score.
            RecordEnumeration enumeration = store.enumerateRecords(null, this, true);
            result = qualifies(enumeration, score);
        } catch (RecordStoreException ex) {
            System.out.println("Problem In printscore" + ex);
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the store and then deletes it with all of its records; any later use of this object's
     * store handle refers to the closed store.
     */
    public final void reset() {
        try {
            System.out.println("aaya hai");
            store.closeRecordStore();
            RecordStore.deleteRecordStore("scores4");
        } catch (RecordStoreException ex) {
            System.out.println("Exeption hai resetscor me       " + ex);
        }
    }

    private void closeStore() {
        try {
            System.out.println("aaya hai");
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("Exeption hai resetscor me       " + ex);
        }
    }
}
