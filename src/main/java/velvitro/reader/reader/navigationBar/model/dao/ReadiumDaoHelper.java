/*
 * Class with no members or behaviour.
 */
package velvitro.reader.reader.navigationBar.model.dao;

public class ReadiumDaoHelper {
}
