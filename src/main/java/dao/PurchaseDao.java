package dao;

/**
 * Shell until the premium issue (10).
 */
public interface PurchaseDao {
}
