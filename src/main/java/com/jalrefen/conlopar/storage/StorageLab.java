package com.jalrefen.conlopar.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.models.DeliveryAddressSchema;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderSchema;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.utils.LogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide single instance that holds one writable database, which is never closed here.
 */
public class StorageLab {
    private static StorageLab sStorageLab;
    private SQLiteDatabase mDatabase;

    private StorageLab() {
        mDatabase = new StorageHelper(App.getContext()).getWritableDatabase();
    }

    /**
     * The first call opens the database, which creates the table through StorageHelper.onCreate if
     * the file is new.
     */
    public static synchronized StorageLab getInstance() {
        if (sStorageLab == null) {
            sStorageLab = new StorageLab();
        }

        return sStorageLab;
    }

    /**
     * Writes HAS_TO_SYNC = 0, which clears any pending sync flag on the row.
     */
    private static ContentValues getContentValues(Order order) {
        return getContentValues(order, false);
    }

    /**
     * Numbers are stored as strings such as "42", the same text form that the "IDLIN = ?" lookups
     * bind. The order must carry a delivery address.
     */
    private static ContentValues getContentValues(Order order, boolean HasToSyncState) {
        ContentValues values = new ContentValues();
        values.put(OrderSchema.ID, order.getId()+"");
        values.put(OrderSchema.USER_CODE, order.getUsercode());
        values.put(OrderSchema.CLIENT_NAME, order.getClientName());
        values.put(OrderSchema.ADDRESS, order.getAddress());
        values.put(OrderSchema.CONTAINER, order.getContainer() + "");
        values.put(OrderSchema.DATE, order.getDate());
        values.put(OrderSchema.DELIVERY_DATE, order.getDeliveryDate());
        values.put(OrderSchema.DESCRIPTION, order.getDescription());
        values.put(OrderSchema.NIF, order.getNif());
        values.put(OrderSchema.PROVINCE, order.getProvince());
        values.put(OrderSchema.QUANTITY, order.getQuantity() + "");
        values.put(OrderSchema.REAL_KG, order.getRealKg() + "");
        values.put(OrderSchema.TOWN, order.getTown());
        values.put(OrderSchema.IS_DELIVERING, (order.isDelivering() ? 1 : 0));
        values.put(OrderSchema.LAST_UPDATE, order.getLastUpdate());
        values.put(OrderSchema.FORCE_MOD, (order.isModForced() ? 1 : 0));
        values.put(OrderSchema.WEIGHT, order.getWeight() + "");
        values.put(OrderSchema.INSURANCE, order.getInsurance());
        values.put(OrderSchema.ORDER_NUM, order.getOrderNum() + "");
        values.put(OrderSchema.REGA, order.getRega());
        values.put(OrderSchema.PHONE, order.getPhone());
        values.put(OrderSchema.HAS_TO_SYNC, (HasToSyncState ? 1 : 0));
        values.put(OrderSchema.CONTAINER_WEIGHT, order.getContainerWeight());
        values.put(OrderSchema.GROSS_WEIGHT, order.getGrossWeight());
        values.put(OrderSchema.PICKED, (order.isPicked() ? 1 : 0));
        values.put(OrderSchema.OBSERVATIONS, order.getObservations());
        values.put(DeliveryAddressSchema.ID, order.getDeliveryAddress().getId());
        values.put(DeliveryAddressSchema.NAME, order.getDeliveryAddress().getName());
        values.put(DeliveryAddressSchema.ADDRESS, order.getDeliveryAddress().getAddress());
        values.put(DeliveryAddressSchema.ADDRESS2, order.getDeliveryAddress().getAddress2());
        values.put(DeliveryAddressSchema.DEPARTAMENT, order.getDeliveryAddress().getDepartament());
        values.put(DeliveryAddressSchema.TOWN, order.getDeliveryAddress().getTown());
        values.put(DeliveryAddressSchema.PHONE, order.getDeliveryAddress().getPhone());
        values.put(DeliveryAddressSchema.PHONE2, order.getDeliveryAddress().getPhone2());
        values.put(DeliveryAddressSchema.NIF, order.getDeliveryAddress().getNif());
        values.put(DeliveryAddressSchema.LATITUDE, order.getDeliveryAddress().getLat());
        values.put(DeliveryAddressSchema.LONGITUDE, order.getDeliveryAddress().getLon());

        return values;
    }

    /**
     * Selects every column. The caller must close the returned cursor.
     */
    private StorageCursorWrapper query(String table, String whereClause, String[] whereArgs) {
        return new StorageCursorWrapper(mDatabase.query(table, null, whereClause, whereArgs, null, null, null));
    }

    public List<Order> findAll() {
        return  findWhere(null, null);
    }

    /**
     * Returns null when no row matches. If IDLIN rows are duplicated, only the first is returned.
     */
    public Order findOne(int IDLIN) {
        String clause = OrderSchema.ID + " = ?";
        String[] args = { IDLIN + "" };

        StorageCursorWrapper cursor = query(OrderSchema.TABLE_NAME, clause, args);
        try {
            // Si el cursor está vacío, devolveremos null
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getOrder();
        } finally {
            cursor.close();
        }
    }

    public void update(Order order) {
        update(order, false);
    }

    /**
     * Rewrites every row with this IDLIN. When nothing matches, nothing is written and no row is
     * inserted.
     */
    public void update(Order order, boolean HasToSyncState) {
        ContentValues values = getContentValues(order, HasToSyncState);

        String clause = OrderSchema.ID + " = ? ";
        String[] args = { order.getId() + "" };

        mDatabase.update(OrderSchema.TABLE_NAME, values, clause, args);
    }

    public void insert(Order order) {
        insert(order, false);
    }

    /**
     * Does not check for an existing IDLIN. insertAndKeep calls findOne first.
     */
    public void insert(Order order, boolean HasToSyncState) {
        ContentValues values = getContentValues(order, HasToSyncState);
        mDatabase.insert(OrderSchema.TABLE_NAME, null, values);
    }

    /**
     * Merges server orders with local rows and returns the list to use. Null entries are dropped.
     * Each order costs one extra query. One call runs at a time, so look-up and insert are one step.
     */
    public synchronized List<Order> insertAndKeep(List<Order> orders) {
        List<Order> theOrders = new ArrayList<>();

        for (Order remoteOrder : orders) {
            if(remoteOrder == null) {
                continue;
            }

            Order localOrder = findOne(remoteOrder.getId());
            // The remote copy overwrites the local row when any of the checks below holds. Its
            // HAS_TO_SYNC is reset to 0.
            if(localOrder != null) { /* Si existe el pedido, lo comparamos */
                boolean recentlyCompleted = remoteOrder.getStatus() == OrderStatus.COMPLETED &&
                        localOrder.getStatus() == OrderStatus.UNCOMPLETED;

                if(recentlyCompleted) { /* Se ha completado */
                    update(remoteOrder);
                } else if(remoteOrder.isDelivering() != localOrder.isDelivering()) { /* El estado "en reparto" ha cambiado, actualizamos */
                    update(remoteOrder);
                } else if (!remoteOrder.getUsercode().equals(localOrder.getUsercode())) { /* El código de usuario ha cambiado */
                    update(remoteOrder);
                } else if (remoteOrder.getLastUpdate() > localOrder.getLastUpdate()) { /* El valor lastUpdate es nuevo */
                    update(remoteOrder);
                } else { /* Pedido local más reciente */
                    // The local row stays unchanged, and the returned clone carries the local
                    // edits on top of the server data.
                    Order keptInfo = remoteOrder.clone();
                    keptInfo.saveModifications(localOrder);
                    theOrders.add(keptInfo);
                    continue;
                }
            /* Guardamos el pedido si no existe y está en reparto o sin completar */
            } else if (remoteOrder.isDelivering() || remoteOrder.getStatus() == OrderStatus.UNCOMPLETED) {
                // An order that is neither delivering nor uncompleted is returned here but never
                // stored.
                insert(remoteOrder);
            }

            /* Devolvemos el mismo pedido */
            theOrders.add(remoteOrder);
        }

        return theOrders;
    }

    /**
     * @param IDLIN ID del pedido que se desea eliminar.
     * @return
     * Si ha borrado dejará una fila afectada, asi que el valor debería ser 1.
     * En caso de 0 filas afectadas se devolverá false.
     */
    public boolean delete(int IDLIN) {
        // Returns true when at least one row was removed.
        String clause = OrderSchema.ID + " = ? ";
        String[] args = { IDLIN + "" };
        int affectedRows = mDatabase.delete(OrderSchema.TABLE_NAME, clause, args);
        return affectedRows != 0;
    }

    public int clearDatabase() {
        // Returns the number of rows removed.
        return mDatabase.delete(OrderSchema.TABLE_NAME, null, null);
    }

    /**
     * Encuentra los pedidos que cumplen unas condiciones
     * @param whereClause Condiciones
     * @param whereArgs Variables para las condiciones
     * @return Lista de pedidos encontrados
     */
    public List<Order> findWhere(String whereClause, String[] whereArgs) {
        // An IllegalArgumentException, such as a placeholder count that does not match whereArgs,
        // is logged and returns an empty list. Callers cannot tell that apart from no matches.
        List<Order> orders = new ArrayList<>();
        try {
            StorageCursorWrapper cursor = query(OrderSchema.TABLE_NAME, whereClause, whereArgs);
            try {
                Log.d("StorageLab@findWhere", "WHERE: " + whereClause + " - RESULTS: " + cursor.getCount());
                // On an empty cursor isAfterLast is already true, so the loop does not run.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    orders.add(cursor.getOrder());
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            // Manejamos la exception para hacer log del problema
            LogHandler.append(e);
            String print = "";
            for(String s: whereArgs) {
                print += " " + s;
            }
            Log.e("StorageLab@findWhere", e.getMessage());
            Log.e("StorageLab@findWhere", "CLAUSE: " + whereClause);
            Log.e("StorageLab@findWhere", "ARGS: " + print);
        }
        return orders;
    }

    /**
     * This form applies the current OrdersFilter.
     */
    public List<Order> findUnsync() {
        return findUnsync(true);
    }

    /**
     * @return Devuelve una lista de ordenes con las que no se ha hecho la sincronizacion
     */
    public List<Order> findUnsync(boolean useFilter) {
        // Condiciones SQL
        String dateClause = useFilter && !OrdersFilter.date().equals("") ?
                " AND date(" + OrderSchema.DELIVERY_DATE + ") = ?":"";
        // An empty filter value turns off the condition for that field.
        String userClause = useFilter && !OrdersFilter.usercode.equals("") ?
                " AND " + OrderSchema.USER_CODE + " = ?":"";

        // Condiciones "WHERE"
        String clause = OrderSchema.HAS_TO_SYNC + " = 1 " + dateClause + userClause;

        // Variables para las condiciones
        List<String> variables = new ArrayList<>();
        // Arguments are added in the same order as the placeholders, date then user code. With
        // both set, the clause becomes "HAS_TO_SYNC = 1 AND date(FECENTREGA) = ? AND
        // VLD_CONLOPAR_MATRICULA = ?" with the arguments {date, usercode}.
        if(!dateClause.equals("")) {
            variables.add(OrdersFilter.date());
        }
        if (!userClause.equals("")) {
            variables.add(OrdersFilter.usercode);
        }

        // The array is empty when no filter applies.
        String[] args = new String[variables.size()];
        for(int i = 0; i < args.length; i++) {
            args[i] = variables.get(i);
        }

        // Aplicamos el filtro
        return findWhere(clause, args);
    }

    /**
     * Counts every row waiting to sync and ignores OrdersFilter. Each row is loaded as an Order
     * just to be counted.
     */
    public int findUnsyncCount() {
        // Condiciones SQL
        String clause = OrderSchema.HAS_TO_SYNC + " = 1 ";

        // Devolvemos el tamaño de la lista encontrada
        return findWhere(clause, null).size();
    }
}
