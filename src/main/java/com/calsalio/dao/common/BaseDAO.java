/*
 * Persists objects as Gson JSON in one SQLite table per class, and creates that table on
 * construction. All instances share one SQLiteOpenHelper while the same application context is
 * passed. Reads deserialize each row under this id into cls and filter by a field in memory.
 * Inserts and updates pass the object to the optional IUpdateView only when a row actually
 * changed.
 */
package com.calsalio.dao.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsalio.dao.inter.IBaseDAO;
import com.calsalio.dao.inter.IUpdateView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 每个类一张表，行以 JSON 保存；ID 列为构造时给定的 id，本对象只读写该 id 下的行，
 * ROW_KEY 为 insertOrUpdate 给定的行主键
 */
public class BaseDAO<T, ID> implements IBaseDAO<T, ID> {
	private static final Gson GSON = new Gson();
	private static Context sContext;
	private static SQLiteOpenHelper sHelper;

	private final SQLiteDatabase db;
	private final Class<?> cls;
	private final String table;
	private final String id;
	private final IUpdateView<T> view;

	public BaseDAO(Context context, Class<?> cls, ID id) {
		this(context, cls, id, null);
	}

	public BaseDAO(Context context, Class<?> cls, ID id, IUpdateView<T> view) {
		this.cls = cls;
		this.id = String.valueOf(id);
		this.view = view;
		// Replaces each non-word character in the class name with an underscore, so a.b.Foo$Bar
		// gives T_a_b_Foo_Bar.
		table = "T_" + cls.getName().replaceAll("\\W", "_");
		db = helper(context.getApplicationContext()).getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (ID TEXT NOT NULL, ROW_KEY TEXT, JSON TEXT)");
	}

	/**
	 * Synchronized, so that concurrent constructors share one helper. A new helper replaces the
	 * shared one whenever the context differs from the last one passed.
	 */
	private static synchronized SQLiteOpenHelper helper(Context context) {
		if (sHelper == null || sContext != context) {
			sContext = context;
			sHelper = new SQLiteOpenHelper(context, "clife.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sHelper;
	}

	@Override
	public List<T> queryAll(String orderBy) {
		return queryByField(null, null, orderBy);
	}

	/** column 对应 JSON 中同名字段（忽略大小写和下划线，如 ROOM_ID 对应 roomId） */
	@Override
	@SuppressWarnings("unchecked")
	public List<T> queryByField(String column, String value, String orderBy) {
		List<T> list = new ArrayList<>();
		// Every JSON row under this id is fetched and filtered after parsing, so a filtered query
		// still reads all of this id's rows.
		Cursor c = db.query(table, new String[]{"JSON"}, "ID=?", new String[]{id}, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				String json = c.getString(0);
				if (column == null || matches(json, column.replace("_", ""), value)) {
					list.add((T) GSON.fromJson(json, cls));
				}
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static boolean matches(String json, String name, String value) {
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
			if (e.getKey().replace("_", "").equalsIgnoreCase(name)) {
				// Stops at the first key that matches. Objects, arrays and JSON null are not
				// primitives, so those values never match.
				return e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(value);
			}
		}
		return false;
	}

	private ContentValues values(T t) {
		ContentValues cv = new ContentValues();
		cv.put("JSON", GSON.toJson(t));
		return cv;
	}

	private void add(T t, String key) {
		ContentValues cv = values(t);
		cv.put("ID", id);
		cv.put("ROW_KEY", key);
		// insert returns -1 on failure, and in that case the view is not notified.
		if (db.insert(table, null, cv) != -1 && view != null) {
			view.update(t);
		}
	}

	@Override
	public void insert(T t) {
		add(t, null);
	}

	@Override
	public void insert(List<T> list) {
		// One transaction wraps all the inserts. If any add throws, endTransaction runs without
		// setTransactionSuccessful and every insert is rolled back.
		db.beginTransaction();
		try {
			for (T t : list) {
				add(t, null);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 覆盖该 id 下的所有行 */
	@Override
	public void update(T t) {
		if (db.update(table, values(t), "ID=?", new String[]{id}) > 0 && view != null) {
			view.update(t);
		}
	}

	@Override
	public void insertOrUpdate(T t, ID key) {
		// Tries to update the row with this id and key first. When none matches, a new row is
		// inserted with the key, so repeated calls with the same key update that row instead of
		// adding more.
		String k = String.valueOf(key);
		if (db.update(table, values(t), "ID=? AND ROW_KEY=?", new String[]{id, k}) > 0) {
			if (view != null) {
				view.update(t);
			}
		} else {
			add(t, k);
		}
	}

	@Override
	public void deleteAll() {
		db.delete(table, "ID=?", new String[]{id});
	}
}
