// Stand-in for the Expo modules runtime's record marker: a class the host fills from a JS object.
package Ea

interface e_2
