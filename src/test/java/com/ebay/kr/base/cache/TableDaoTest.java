/*
 * Exercises a table DAO on a SQLite database set up by a DAO master, using one entity whose
 * annotated fields cover int, text, long, boolean, Date and string-list columns. The single test
 * runs one database through insert, query, update, delete and count in that order, so each step
 * relies on the rows left by the one before it. The master has to open the database before
 * createDao is called, and it closes the database at the end.
 */
package com.ebay.kr.base.cache;

import static org.junit.Assert.*;

import com.ebay.kr.base.cache.annotation.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableDaoTest {

    /**
     * Entity under test: id is an auto-incremented primary key, and the extra SQL puts a unique
     * index on word, so two rows cannot share the same word.
     */
    public static class Keyword extends BaseEntity {
        @Column(name = "id", primaryKey = true, autoIncrement = true) int id;
        @Column(name = "word") String word;
        @Column(name = "hits") long hits;
        @Column(name = "pinned") boolean pinned;
        @Column(name = "saved") Date saved;
        @Column(name = "tags") List<String> tags;

        @Override public String getTableName() { return "keyword"; }
        @Override public String getExtraSql() { return "CREATE UNIQUE INDEX keyword_word ON keyword(word)"; }

        static Keyword of(String word, long hits) {
            Keyword k = new Keyword();
            k.word = word;
            k.hits = hits;
            return k;
        }
    }

    /**
     * Master at version 1 that registers only the Keyword table in the database named by
     * getDatabaseName.
     */
    static class Master extends BaseDaoMaster {
        Master() { super(RuntimeEnvironment.getApplication()); }
        @Override public int getVersion() { return 1; }
        @Override public String getDatabaseName() { return "cache.db"; }
        @Override public ArrayList<Class> getEntityClasses() { return new ArrayList<>(Arrays.asList(Keyword.class)); }
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesEntities() {
        Master master = new Master();
        master.openDatabase(true);
        TableDao<Keyword> dao = master.createDao(Keyword.class);

        Keyword shoes = Keyword.of("shoes", 5);
        shoes.pinned = true;
        shoes.saved = new Date(1000);
        shoes.tags = Arrays.asList("a", "b");
        // A successful insert returns a positive value, which is taken here as the new row's id.
        assertTrue(dao.insert(shoes) > 0);
        assertTrue(dao.insert(Keyword.of("bag", 2)) > 0);
        // "bag" is already stored, so this insert breaks the unique index from getExtraSql and the
        // DAO reports it as -1 instead of throwing.
        assertEquals(-1, dao.insert(Keyword.of("bag", 9)));

        Keyword read = dao.query().selection("word = ?", "shoes").first();
        assertEquals(5, read.hits);
        assertTrue(read.pinned);
        assertEquals(1000, read.saved.getTime());
        assertEquals(Arrays.asList("a", "b"), read.tags);
        // Sorting on word puts "bag" before "shoes", which checks that orderBy reaches the SQL.
        assertEquals(Arrays.asList("bag", "shoes"), words(dao.query().orderBy("word").list()));

        read.hits = 6;
        // Setting tags to null and then reading back the old list shows that update leaves a null
        // field's stored column unchanged.
        read.tags = null;
        assertTrue(dao.update(read));
        // Raw-SQL query path; the id is bound as a string argument built from the int.
        Keyword updated = dao.queryFirst(Keyword.class, "SELECT * FROM keyword WHERE id = ?", new String[] {"" + read.id});
        assertEquals(6, updated.hits);
        assertEquals(Arrays.asList("a", "b"), updated.tags);

        assertTrue(dao.delete(updated));
        // The row is already gone, so a second delete reports false.
        assertFalse(dao.delete(updated));
        assertEquals(1, dao.count());
        // Only "bag" is left, and its hits of 2 do not pass "hits > 2", so the count is 0.
        assertEquals(0, dao.count("hits > ?", new String[] {"2"}));
        master.closeDatabase();
    }

    static List<String> words(List<Keyword> list) {
        List<String> words = new ArrayList<>();
        for (Keyword k : list) words.add(k.word);
        return words;
    }
}
