/*
 * Empty package-private class with no members or behaviour.
 */
package com.weltedex.fsm.db;

class Placeholder
{
}
