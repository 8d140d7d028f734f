/*
 * Creates the table's index with one SQL statement from StringDecoder.decode.
 * DatabaseOpenHelper.onCreate calls createIndex inside the same transaction as
 * DatabaseTables.createTable and after it, so the index can refer to the table just made.
 */
package app.db.provider;

import android.database.sqlite.SQLiteDatabase;

import app.codec.StringDecoder;

public class SchemaBuilder {

    static {
        // These calls run once, when the class first loads, and none of their results is stored.
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
        StringDecoder.decode(new byte[] {  }, new byte[] {  });
    }

    public static void createIndex(SQLiteDatabase db) {
        // Like createTable, this needs an open database and does not guard against null.
        db.execSQL(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
    }
}
