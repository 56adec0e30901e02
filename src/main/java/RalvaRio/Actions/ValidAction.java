/*
 * Marks a node of the execution tree and its whole subtree as RIGHT_NODE, and can reverse that.
 * make reads the node under the tree's shortcut cursor and that node's state. It records the
 * non-normal states found in the subtree through saveDependencies, then calls redo. undo walks the
 * same subtree in the same order and hands back the recorded states one by one. Each walk moves
 * the shared shortcut cursor of arbolDeEjecucion: it pushes the cursor first, pops it on return,
 * and calls recalcularSubarbolYes on the root before popping.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public class ValidAction extends NodeAction
{
    public ValidAction(ArbolDeEjecucion arbolDeEjecucion)
    {
        super(arbolDeEjecucion);
    }

    @Override
    public void make(ArrayList<Long> criticNodes)
    {
        // The caller must place the shortcut cursor on the node to validate before calling, since
        // that node becomes actionedNode. The dependencies must be saved before redo overwrites
        // the subtree's states.
        super.make();
        actionedNode      = arbolDeEjecucion.getNodeShortCutNodeNumber();
        previousState     = arbolDeEjecucion.getNodeShortCutState();
        saveDependencies();

        redo(criticNodes);
    }

    /**
     * Iterative depth-first walk driven by the cursor: an inner node is set to RIGHT_NODE when
     * first entered, a leaf when reached. Example with actionedNode A and leaf children B and C: A
     * is marked and the walk goes to B with 1 pushed. B is marked and the walk returns to A with
     * index 1, then goes to C with 2 pushed. C is marked and the walk returns to A with index 2,
     * which equals A's child count, so the walk ends there.
     */
    @Override
    public void redo(ArrayList<Long> criticNodes)
    {
        super.redo();

        // bifurcaciones holds, for each ancestor on the path below actionedNode, the index of the
        // child to visit after coming back up. numHijoAVisitar is that index for the current node.
        int                     numHijoAVisitar = 0, numeroDeHijos;
        ArrayList<Integer>      bifurcaciones   = new ArrayList<Integer>();

        arbolDeEjecucion.pushNodeShortCutToStack();
        arbolDeEjecucion.setNodeShortCut(actionedNode);

        while ( true )
        {
            numeroDeHijos   = arbolDeEjecucion.getNodeShortCutChildCount();

            // A node is finished when it is a leaf or when all its children have been visited.
            if ( numeroDeHijos == 0  ||  numHijoAVisitar == numeroDeHijos )
            {
                // Inner nodes were already marked on entry, so only leaves are set here.
                if ( numeroDeHijos == 0 )
                    arbolDeEjecucion.setNodeShortCutState( criticNodes, ArbolDeEjecucion.RIGHT_NODE );

                // Reaching actionedNode as a finished node means the whole subtree is done, so the
                // walk never climbs above it.
                if ( actionedNode == arbolDeEjecucion.getNodeShortCutNodeNumber() )
                {
                    arbolDeEjecucion.recalcularSubarbolYes( arbolDeEjecucion.getRootNodeNumber() );
                    arbolDeEjecucion.popNodeShortCutFromStack();
                    return;
                }

                arbolDeEjecucion.moveNodeShortCutToParent();
                numHijoAVisitar = bifurcaciones.remove( bifurcaciones.size() - 1 );
            }
            else
            {
                // Index 0 means the node is entered for the first time, so it is marked once and
                // not again on each return from a child.
                if ( numHijoAVisitar == 0 )
                {
                    arbolDeEjecucion.setNodeShortCutState( criticNodes, ArbolDeEjecucion.RIGHT_NODE );
                }

                arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
                // The next sibling index is pushed so that, on coming back up, the walk resumes
                // with the following child.
                bifurcaciones.add(numHijoAVisitar + 1);
                numHijoAVisitar = 0;
            }
        }
    }

    @Override
    public void undo(ArrayList<Long> criticNodes)
    {
        // Mirrors saveDependencies step by step. At each point where that walk could record a
        // state, this walk takes the next saved entry if its node number matches the current node,
        // and otherwise sets NORMAL_NODE. The entries only line up while the subtree keeps the
        // shape and order it had when make ran.
        super.undo();

        int                     numHijoAVisitar = 0, numeroDeHijos;
        ArrayList<Integer>      bifurcaciones   = new ArrayList<Integer>();
        long                    nodeNumber;
        Object[]                dependency;
        int                     dependencyIndex;

        dependencyIndex = 0;

        arbolDeEjecucion.pushNodeShortCutToStack();
        arbolDeEjecucion.setNodeShortCut(actionedNode);
        // actionedNode gets previousState here, but the walk below reaches it again and assigns
        // its state from the saved entries or NORMAL_NODE.
        arbolDeEjecucion.setNodeShortCutState( criticNodes, previousState );

        while ( true )
        {
            nodeNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
            numeroDeHijos   = arbolDeEjecucion.getNodeShortCutChildCount();

            if ( numeroDeHijos == 0  ||  numHijoAVisitar == numeroDeHijos )
            {
                // Entries are read as a Long node number at index 0 and an Integer state at index
                // 1, in the order they were saved.
                if ( dependencyIndex < dependencies.size() )
                {
                    dependency = dependencies.get( dependencyIndex );

                    if ( nodeNumber == ((Long)dependency[ 0 ]).longValue() )
                    {
                        dependencyIndex++;
                        arbolDeEjecucion.setNodeShortCutState( criticNodes, (Integer)dependency[1] );
                    }
                    else
                    {
                        arbolDeEjecucion.setNodeShortCutState( criticNodes, ArbolDeEjecucion.NORMAL_NODE );
                    }
                }
                else
                {
                    arbolDeEjecucion.setNodeShortCutState( criticNodes, ArbolDeEjecucion.NORMAL_NODE );
                }

                if ( nodeNumber == actionedNode )
                {
                    arbolDeEjecucion.recalcularSubarbolYes( arbolDeEjecucion.getRootNodeNumber() );
                    arbolDeEjecucion.popNodeShortCutFromStack();
                    return;
                }
                
                arbolDeEjecucion.moveNodeShortCutToParent();
                numHijoAVisitar = bifurcaciones.remove( bifurcaciones.size() - 1 );
            }
            else
            {
                // As in saveDependencies, an inner node is considered on entry and again when
                // finished, so it may take two entries.
                if ( numHijoAVisitar == 0  &&  dependencyIndex < dependencies.size() )
                {
                    dependency = dependencies.get( dependencyIndex );

                    if ( nodeNumber == ((Long)dependency[ 0 ]).longValue() )
                    {
                        dependencyIndex++;
                        arbolDeEjecucion.setNodeShortCutState( criticNodes, (Integer)dependency[1] );
                    }
                    else
                    {
                        arbolDeEjecucion.setNodeShortCutState( criticNodes, ArbolDeEjecucion.NORMAL_NODE );
                    }
                }
                else
                    arbolDeEjecucion.setNodeShortCutState( criticNodes, ArbolDeEjecucion.NORMAL_NODE );

                arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
                bifurcaciones.add(numHijoAVisitar + 1);
                numHijoAVisitar = 0;
            }
        }
    }

    /**
     * Recorre el subárbol del nodo accionado y guarda el estado de los nodos
     * que ya tenían uno, para poder restaurarlo al deshacer.
     */
    private void saveDependencies()
    {
        int                     numHijoAVisitar = 0, numeroDeHijos;
        ArrayList<Integer>      bifurcaciones   = new ArrayList<Integer>();
        long                    nodeNumber;

        arbolDeEjecucion.pushNodeShortCutToStack();
        arbolDeEjecucion.setNodeShortCut(actionedNode);

        while ( true )
        {
            nodeNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
            numeroDeHijos   = arbolDeEjecucion.getNodeShortCutChildCount();

            if ( numeroDeHijos == 0  ||  numHijoAVisitar == numeroDeHijos )
            {
                // On finishing a node, only RIGHT_NODE, WRONG_NODE, IDONTKNOW_NODE and
                // TRUSTED_NODE are recorded. Any other state leaves no entry, so undo finds no
                // match at that point and sets NORMAL_NODE.
                switch ( arbolDeEjecucion.getNodeShortCutState() )
                {
                    case ArbolDeEjecucion.RIGHT_NODE:
                    case ArbolDeEjecucion.WRONG_NODE:
                    case ArbolDeEjecucion.IDONTKNOW_NODE:
                    case ArbolDeEjecucion.TRUSTED_NODE:
                                                super.addDependency( nodeNumber, arbolDeEjecucion.getNodeShortCutState() );
                                                break;
                    default:                    break;
                }

                // The actioned node's own state is recorded too, before the walk stops at it.
                if ( nodeNumber == actionedNode )
                {
                    arbolDeEjecucion.popNodeShortCutFromStack();
                    return;
                }

                arbolDeEjecucion.moveNodeShortCutToParent();
                numHijoAVisitar = bifurcaciones.remove( bifurcaciones.size() - 1 );
            }
            else
            {
                // On entry the test is wider: any state other than NORMAL_NODE is recorded. An
                // inner node can therefore appear twice in the list, once on entry and once when
                // finished.
                if ( numHijoAVisitar == 0  &&  arbolDeEjecucion.getNodeShortCutState() != ArbolDeEjecucion.NORMAL_NODE )
                    super.addDependency( nodeNumber, arbolDeEjecucion.getNodeShortCutState() );

                arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
                bifurcaciones.add(numHijoAVisitar + 1);
                numHijoAVisitar = 0;
            }
        }
    }

}
